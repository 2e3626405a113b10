/*
 * Declares an empty class that carries no data beyond its type.
 */
package cn.ixtalin.ixtalin_ali.event

class GetDeviceListEvent
