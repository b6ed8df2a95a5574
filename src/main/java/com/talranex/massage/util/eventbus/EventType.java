/*
 * Defines integer codes that label kinds of events. Fields in an interface are implicitly public
 * static final, so these are compile-time constants that any class can read by name. All 24 values
 * are distinct.
 */
package com.talranex.massage.util.eventbus;

public interface EventType {

    public int TYPE_BASE_TEMP = 0x00010001;
    public int TYPE_SYNC_TEMP = 0x00010003;
    public int TYPE_DEVICE_CHANGE = 0x00010002;
    public int TYPE_MASSAGER_TIME = 0x00010004;
    public int TYPE_MASSAGER_END = 0x00010005;
    public int TYPE_MASSAGER_SEND_DATAS = 0x00010006;
    public int TYPE_MASSAGER_SEND_LEVEL = 0x00010007;
    public int TYPE_MASSAGER_SEND_STATE = 0x00010008;
    public int TYPE_MASSAGER_ADDRESS = 0x00010009;
    /**
     * CONNECT (0x00010011) is declared before DISCONNECT (0x00010010), so declaration order does
     * not follow numeric order here. In hex, 0x00010010 comes directly after 0x00010009.
     */
    public int TYPE_MASSAGER_CONNECT = 0x00010011;
    public int TYPE_MASSAGER_DISCONNECT = 0x00010010;
    public int TYPE_MASSAGER_EXTRA_DATA = 0x00010012;
    public int TYPE_MASSAGER_NO_DEVICE = 0x00010013;
    public int TYPE_MASSAGER_DEVICE = 0x00010014;
    public int TYPE_VOICE_DATA = 0x00010015;
    public int TYPE_VOICE_START = 0x00010016;
    public int TYPE_VOICE_LEVEL = 0x00010017;
    public int TYPE_MASSAGE_PROGRAM = 0x00010018;
    public int TYPE_MASSAGE_PASUE = 0x00010019;
    public int TYPE_MASSAGE_RESUME = 0x00010020;
    public int TYPE_MASSAGE_STOP = 0x00010021;
    public int TYPE_MASSAGE_TEST = 0x00010022;
    /**
     * These two codes use the high part 0x0010, unlike the 0x0001 prefix of the others.
     */
    public int TYPE_VOICE_LEVEL_ADD = 0x00100171;
    public int TYPE_VOICE_LEVEL_DEC = 0x00100172;


}
