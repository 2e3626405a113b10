// Stand-in for the vendor provisioning's progress states (the stand-in device reports none).
package com.aliyun.alink.business.devicecenter.api.add;

public enum ProvisionStatus {
}
