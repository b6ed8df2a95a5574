/*
 * Builds the hex command strings sent to the massager and assembles whole program sequences from
 * them. Single frames come from fixed constants or from getStartCommand, getEndCommand,
 * getWaveCommand and getWavePowerCommand, which splice int2hex2/int2hex4 fields and a getPower
 * table entry between a 0F0F header and a 0D0A trailer. A DIY program, given as
 * DIYProgramBean.Info objects or as their JSON, becomes a start frame, one wave frame per minute
 * chosen by getCommByModel, and an end frame. Built-in programs are instead read line by line from
 * an asset text file chosen through getTag. All members are static and the class holds no state
 * beyond its constant strings.
 */
package com.talranex.massage.massager.command;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talranex.massage.massager.model.DIYProgramBean;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class Command {

    /**
     * Body-site tags: getTag maps a site type to one of these, and getLocalComm maps the tag to an
     * asset file name.
     */
    public static final int TAG_GEDA = 0;
    public static final int TAG_JIAN_YAO = 1;
    public static final int TAG_DATUI = 2;
    public static final int TAG_TUN_ZHOU = 3;
    public static final int TAG_XI = 4;
    public static final int TAG_XIAOTUI = 5;
    public static final int TAG_JING = 6;
    public static final int TAG_HUAI = 7;
    public static final int TAG_FUBU = 11;

    /**
     * Fixed wave frames, each fifteen space-separated bytes with the same header and trailer as
     * the other commands; getCommByModel picks one per WAVE_* value.
     */
    private static String JIANBO = "0F 0F 01 00 0A 00 2A 01 00 05 00 2A 2A 0D 0A";
    private static String ZHENGXIAN = "0F 0F 03 00 10 00 2A 03 00 31 00 2A 0B 0D 0A";
    private static String ANYA = "0F 0F 01 00 C8 00 10 01 00 C8 00 10 0A 0D 0A";// 按压
    private static String ROUNIE = "0F 0F 02 01 90 00 10 02 01 90 00 10 05 0D 0A";// 揉捏
    private static String FANGXING = "0F 0F 07 00 1F 00 6A 07 00 05 00 FA 03 0D 0A";// 方形
    private static String ZHENJIU = "0F 0F 02 00 06 00 FA 07 00 06 00 FA 0F 0D 0A";// 针灸
    private static String JUCHI1 = "0F 0F 04 01 90 00 0B 04 01 F4 00 0B 03 0D 0A";
    private static String JUCHI2 = "0F 0F 05 00 6E 00 2A 05 00 32 00 2A 04 0D 0A";
    private static String CHUIDA = "0F 0F 07 00 14 00 2A 07 00 32 00 2A 0C 0D 0A";// 锤打
    private static String SHANXING = "0F 0F 02 01 5E 00 11 02 00 E1 00 11 03 0D 0A";// 山形
    private static String TIXING = "0F 0F 06 00 19 00 10 06 00 05 00 10 38 0D 0A";// 梯形

    /**
     * Fixed status and control frames. Some are written with spaces between bytes and some
     * without; the strings are used exactly as written.
     */
    public static String ERROR = "0F0F4552524F520D0A"; //错误
    public static String LOW_POWER = "0F0F57080101";    //电量不足
    public static String POWER = "0F 0F 57 99 01";
    public static String PAUSE = "0F0F0005010000000D0A"; // 暂停
    public static String RESUME = "0F0F0005000000000D0A";// 继续
    public static String STOP = "0F0F0005020000000D0A";// 停止
    public static String NEW_CHU = "0F0F000B";
    public static String NEW_DROP = "0F0F000C";
    public static String AFFIX = "0F0F000401000D0A"; // 完全吸合
    public static String DROP = "0F0F000400000D0A";

    public static String CLOSE_WARM = "0F 0F 00 09 02 00 00 00 0D 0A"; // 关闭保温
    public static String OPEN_WARM = "0F 0F 00 09 01 00 00 00 0D 0A";//打开保温
    public static String CHECK_POWER = "0F0F0007010000000D0A";
    public static String SHUTDOWN ="0F0F0008000000000D0A";

    public static final int TYPE_ANYA = 0; // 按压
    public static final int TYPE_CHUI = 1; // 锤打
    public static final int TYPE_ZHENJIU = 2; // 针灸
    public static final int TYPE_ROUNIE = 3; // 揉捏

    /**
     * Waveform ids stored as a DIY step's category; getCommByModel switches on these values.
     */
    public static final int WAVE_FANG = 0;
    public static final int WAVE_TI = 1;
    public static final int WAVE_JUCHI1 = 2;
    public static final int WAVE_JUCHI2 = 3;
    public static final int WAVE_JIAN = 4;
    public static final int WAVE_SHAN = 5;
    public static final int WAVE_ZHENGXIAN = 6;


    /**
     * 根据方式、开始位置和结束位置生成开始指令
     */
    public static String getStartCommand(int method, int startPos, int endPos) {

        // Example: method 3, startPos 1, endPos 10 gives 0F0F0001 + 03 + 00 + 01 + 0A + 0D0A, that
        // is 0F0F00010300010A0D0A.
        return "0F0F0001" + int2hex2(method) + "00" + int2hex2(startPos) +
                int2hex2(endPos) + "0D0A";
    }

    public static String getEndCommand(int method, int startPos, int endPos) {
        // Same layout as getStartCommand; only the fourth byte differs, 02 instead of 01.
        return "0F0F0002" + int2hex2(method) + "00" + int2hex2(startPos) +
                int2hex2(endPos) + "0D0A";
    }


    /**
     * 生成波形控制指令
     */
    public static String getWaveCommand(int method, int height, int width, int span) {
        // No fixed command byte follows the header: method fills that slot, then height and width
        // take four hex digits each and span two. Example: method 1, height 300, width 16, span 5
        // gives 0F0F01012C0010050D0A.
        return "0F0F" + int2hex2(method) + int2hex4(height) + int2hex4(width) + int2hex2(span) + "0D0A";
    }


    /**
     * 控制电流改变的指令
     */
    public static String getWavePowerCommand(int powerNum) {
        // The level string from getPower sits between the 0003 command bytes and a zeroed tail; it
        // is inserted as getPower returns it.
        return "0F0F0003" + getPower(powerNum) + "00000D0A";
    }


    /**
     * Looks up a fixed two-byte level string by number; the switch is a plain table, and the
     * initial value is what comes back when no case matches.
     */
    private static String getPower(int num){
        String power = "06 C0";
        // Level 0 is not shifted and reads case 0; any other level is raised by two, so level 1
        // reads case 3 and level 48 reads case 50. Levels above 48, and below -2, match no case
        // and keep the initial value.
        if (num != 0){
            num = num + 2;
        }
        switch (num){
            case 0:
                power = "06 72";
                break;
            case 1:
                power = "06 99";
                break;
            case 2:
               // 这个不算
                break;
            case 3:
                power = "06 EC";
                break;
            case 4:
                power = "07 0E";
                break;
            case 5:
                power = "07 2F";
                break;
            case 6:
                power = "07 50";
                break;
            case 7:
                power = "07 72";
                break;
            case 8:
                power = "07 93";
                break;
            case 9:
                power = "07 B4";
                break;
            case 10:
                power = "07 D6";
                break;
            case 11:
                power = "07 F7";
                break;
            case 12:
                power = "08 18";
                break;
            case 13:
                power = "08 3A";
                break;
            case 14:
                power = "08 5B";
                break;
            case 15:
                power = "08 7C";
                break;
            case 16:
                power = "08 9E";
                break;
            case 17:
                power = "08 BF";
                break;
            case 18:
                power = "08 E0";
                break;
            case 19:
                power = "09 02";
                break;
            case 20:
                power = "09 23";
                break;
            case 21:
                power = "09 44";
                break;
            case 22:
                power = "09 66";
                break;
            case 23:
                power = "09 87";
                break;
            case 24:
                power = "09 A8";
                break;
            case 25:
                power = "09 CA";
                break;
            case 26:
                power = "09 F6";
                break;
            case 27:
                power = "0A 17";
                break;
            case 28:
                power = "0A 39";
                break;
            case 29:
                power = "0A 5A";
                break;
            case 30:
                power = "0A 7B";
                break;
            case 31:
                power = "0A 9D";
                break;
            case 32:
                power = "0A BE";
                break;
            case 33:
                power = "0A DF";
                break;
            case 34:
                power = "0B 01";
                break;
            case 35:
                power = "0B 22";
                break;
            case 36:
                power = "0B 4E";
                break;
            case 37:
                power = "0B 70";
                break;
            case 38:
                power = "0B 91";
                break;
            case 39:
                power = "0B B2";
                break;
            case 40:
                power = "0B D4";
                break;
            case 41:
                power = "0B F5";
                break;
            case 42:
                power = "0C 16";
                break;
            case 43:
                power = "0C 38";
                break;
            case 44:
                power = "0C 59";
                break;
            case 45:
                power = "0C 7A";
                break;
            case 46:
                power = "0C 9C";
                break;
            case 47:
                power = "0C A8";
                break;
            case 48:
                power = "0C BC";
                break;
            case 49:
                power = "0C C6";
                break;
            case 50:
                power = "0C D0";
                break;
        }

        return power;
    }

    /**
     * 将10进制转为2位16进制
     */
    private static String int2hex2(int integer) {
        // toHexString gives lowercase digits with no padding, so a single digit gets a leading 0
        // and the result is upper-cased: 10 gives a, then 0A. Values above 255 give more than two
        // digits and negative values give eight; nothing trims them.
        String hex = Integer.toHexString(integer);
        if (hex.length() == 1) {
            hex = "0" + hex;
        }
        hex = hex.toUpperCase();
        return hex;
    }

    /**
     * 将10进制转为4位16进制,不足前面补0
     */
    private static String int2hex4(int integer) {
        String hex = Integer.toHexString(integer);
        // Pads to four digits by prefixing zeros for lengths one to three: 300 gives 12c, then
        // 012C. Longer results pass through unchanged.
        switch (hex.length()) {
            case 1: {
                hex = "000" + hex;
                break;
            }
            case 2: {
                hex = "00" + hex;
                break;
            }
            case 3: {
                hex = "0" + hex;
                break;
            }
        }
        hex = hex.toUpperCase();
        return hex;
    }

    /**
     * Maps a DIY category (the waveform the editor stores, WAVE_*) to its wave frame. Unknown
     * categories yield an empty string, which getDiyComm still adds once per minute.
     */
    private static String getCommByModel(int category) {
        String comm = "";
        switch (category) {
            case WAVE_FANG:
                comm = FANGXING;
                break;
            case WAVE_TI:
                comm = TIXING;
                break;
            case WAVE_JUCHI1:
                comm = JUCHI1;
                break;
            case WAVE_JUCHI2:
                comm = JUCHI2;
                break;
            case WAVE_JIAN:
                comm = JIANBO;
                break;
            case WAVE_SHAN:
                comm = SHANXING;
                break;
            case WAVE_ZHENGXIAN:
                comm = ZHENGXIAN;
                break;
        }
        return comm;
    }

    /**
     * 获取DIY模式
     */
    public static List<String> getDiyComm(List<DIYProgramBean.Info> infos){
        // infos must not be null, since the for-each loop dereferences it.
        List<String> list = new ArrayList<>();

        // Summed across steps so that the start and end frames can carry the whole program length.
        int totalMinutes = 0;
        for (DIYProgramBean.Info info : infos){
            int type = info.getCategory();

            // Minutes are cast to int, and the step's frame is repeated that many times, so a step
            // of 0 minutes adds nothing to the list.
            int time = (int) info.getMin();

            String comm = getCommByModel(type);
            totalMinutes += time;
            for (int i = 0 ; i < time ; i++){
                list.add(comm);
            }
        }
        // Example: steps of 3 minutes WAVE_FANG and 2 minutes WAVE_TI give a start frame with 05,
        // three FANGXING, two TIXING and the end frame, seven entries. An empty list still yields
        // start and end with 00. The total goes through int2hex2, so it stays two digits only up
        // to 255.
        String start = "0F 0F 00 01 " + int2hex2(totalMinutes) +" 00 04 00 0D 0A";
        String end = "0F 0F 00 02 " + int2hex2(totalMinutes) +" 00 04 00 0D 0A";


        // Start is inserted at index 0 after the wave frames are added, so the list opens with
        // start and closes with end.
        list.add(0,start);
        list.add(end);
        return list;
    }

    public static List<String> getLocalComm(Context context, int siteType){

        String fileName = "";
        List<String> datas = new ArrayList<>();
        try {
            // The site type is first reduced to a tag by getTag, and the tag picks the asset;
            // TAG_FUBU shares geda.txt with TAG_GEDA.
            switch (getTag(siteType)){
                default:
                    fileName = ""; break;
                case TAG_GEDA:
                    fileName = "geda.txt"; break;
                case TAG_JIAN_YAO:
                    fileName = "jianyao.txt"; break;
                case TAG_DATUI:
                    fileName = "datui.txt"; break;
                case TAG_TUN_ZHOU:
                    fileName = "tunzhou.txt"; break;
                case TAG_XI:
                    fileName = "xi.txt"; break;
                case TAG_XIAOTUI:
                    fileName = "xiaotui.txt"; break;
                case TAG_JING:
                    fileName = "jing.txt"; break;
                case TAG_HUAI:
                    fileName = "huai.txt"; break;
                case TAG_FUBU:
                    fileName = "geda.txt"; break;
            }

            // Opens the asset by name; a missing file throws IOException, which is caught below,
            // and the method then returns an empty list.
            InputStream is = context.getAssets().open(fileName);
            InputStreamReader isr = new InputStreamReader(is);
            BufferedReader br = new BufferedReader(isr);

            String lineTxt = null;

            // Each line of the asset becomes one command string, in file order and unchanged.
            while ((lineTxt = br.readLine()) != null) {
                datas.add(lineTxt);
            }
            br.close();

        } catch (IOException e) {
            // On a read failure the lines already read are kept and returned.
            e.printStackTrace();
        }

        return datas;
    }

    public static List<String> getDiyCommByJson(String json){
        Gson gson = new Gson();
        // The JSON must be an array of Info objects; the TypeToken keeps the generic element type
        // so that Gson builds Info instances rather than maps.
        List<DIYProgramBean.Info> infos = gson.fromJson(json, new TypeToken<List<DIYProgramBean.Info>>() {}.getType());
        return getDiyComm(infos);
    }

    private static int getTag(int type)
    {
        int tag;
        // Example: types 2 and 6 both give TAG_TUN_ZHOU, and so tunzhou.txt; 0, 9, 11 and any
        // unlisted value give TAG_GEDA.
        switch (type){
            case 1:
                tag = TAG_JING; break;
            case 2:
            case 6:
                tag = TAG_TUN_ZHOU; break;
            case 3:
            case 5:
                tag = TAG_JIAN_YAO; break;
            case 4:
                tag = TAG_XI; break;
            case 7:
                tag = TAG_DATUI; break;
            case 8:
                tag = TAG_XIAOTUI; break;
            case 10:
                tag = TAG_HUAI; break;
            default:
                tag = TAG_GEDA; break;
        }

        return tag;
    }

}
