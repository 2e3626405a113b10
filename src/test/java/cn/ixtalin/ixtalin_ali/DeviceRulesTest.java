/*
 * Checks two data rules with no screen: Afd9.parseData, fed either a Map of plain values or a
 * JSONObject of value wrappers, and DataContainer.setNewDevice, which filters the rails and
 * numbers them.
 */
package cn.ixtalin.ixtalin_ali;

import static org.junit.Assert.*;

import cn.ixtalin.ixtalin_ali.bean.Afd9;
import cn.ixtalin.ixtalin_ali.bean.DeviceInfo;
import cn.ixtalin.ixtalin_ali.utils.Constants;
import cn.ixtalin.ixtalin_ali.utils.DataContainer;

import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Property parsing, the weekly timer bits and the towel-rail numbering. */
public class DeviceRulesTest extends AppTest {

    @Test
    public void parseChangesOnlyPresentKeysAndTimerBitsAreHours() throws Exception {
        Afd9 d = new Afd9(new DeviceInfo());
        d.setModeControl(3);
        // Keys absent from the input leave fields unchanged: ModeControl stays 3 here, and
        // PowerSwitch stays 1 after the second parse.
        d.parseData(Map.of("PowerSwitch", 1, "TargetTemperature", 45.0));
        assertEquals(1, d.getPowerSwitch());
        assertEquals(45.0, d.getTargetTemperature(), 0);
        assertEquals(3, d.getModeControl());
        // Each day is a 24-bit mask where bit h means hour h: Mon 5 is binary 101, hours 0 and 2;
        // Sun 8388608 is 2^23, hour 23.
        d.parseData(new JSONObject("{\"ModeControl\":{\"value\":2},\"Mon_data\":{\"value\":5},\"Sun_data\":{\"value\":8388608}}"));
        assertEquals(2, d.getModeControl());
        assertEquals(1, d.getPowerSwitch());
        boolean[][] week = d.getTimerMode();
        assertTrue(week[0][0] && !week[0][1] && week[0][2] && week[6][23]);
        assertFalse(week[6][0] || week[0][23] || week[1][0]);
    }

    @Test
    public void onlyRailsAreKeptAndTheHighestNumberWins() {
        List<DeviceInfo> in = new ArrayList<>();
        // Row b has another product key and is dropped, leaving 5; names with non-numeric or no
        // suffix give no number, 5 is the highest, and the tie between d and e resolves to d, the
        // earlier one.
        String[][] rows = {{"a", Constants.PK_AFD9, "毛巾架2"}, {"b", "other", "毛巾架9"}, {"c", Constants.PK_AFD9, "毛巾架x"},
                {"d", Constants.PK_AFD9, "毛巾架5"}, {"e", Constants.PK_AFD9, "毛巾架5"}, {"f", Constants.PK_AFD9, ""}};
        for (String[] r : rows) {
            DeviceInfo i = new DeviceInfo();
            i.setElementId(r[0]);
            i.setProductKey(r[1]);
            i.setNickName(r[2]);
            in.add(i);
        }
        DataContainer.INSTANCE.setNewDevice(in);
        assertEquals(5, DataContainer.INSTANCE.getDeviceList().size());
        assertFalse(DataContainer.INSTANCE.getDeviceMap().containsKey("b"));
        assertEquals(5, DataContainer.INSTANCE.getTowelNum());
        assertEquals("d", DataContainer.INSTANCE.getTopNumIotId());
    }
}
