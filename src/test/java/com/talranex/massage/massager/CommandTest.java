package com.talranex.massage.massager;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.talranex.massage.massager.command.Command;
import com.talranex.massage.massager.model.DIYProgramBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/** The frames Command builds for the chair. */
@RunWith(RobolectricTestRunner.class)
public class CommandTest {
    private static final String ANYA = "0F 0F 01 00 C8 00 10 01 00 C8 00 10 0A 0D 0A";
    private static final String ROUNIE = "0F 0F 02 01 90 00 10 02 01 90 00 10 05 0D 0A";
    private static final String CHUIDA = "0F 0F 07 00 14 00 2A 07 00 32 00 2A 0C 0D 0A";
    private static final String ZHENJIU = "0F 0F 02 00 06 00 FA 07 00 06 00 FA 0F 0D 0A";

    @Test
    public void aBodyPartPlaysItsPresetFromTheAssets() {
        Object[][] parts = {{3, ANYA}, {5, ANYA}, {2, ROUNIE}, {6, ROUNIE}, {7, CHUIDA}, {9, ZHENJIU}};
        for (Object[] part : parts) {
            List<String> frames = Command.getLocalComm(RuntimeEnvironment.getApplication(), (int) part[0]);
            assertEquals(22, frames.size());
            assertEquals("0F 0F 00 01 14 00 04 00 0D 0A", frames.get(0));
            assertEquals("part " + part[0], part[1], frames.get(1));
            assertEquals("0F 0F 00 02 14 00 04 00 0D 0A", frames.get(21));
        }
    }

    @Test
    public void aDiyProgramPlaysOneWaveFrameAWholeMinuteBetweenStartAndEnd() {
        DIYProgramBean bean = new Gson().fromJson("{id:5,name:'肩颈',buwei:'3',infos:[{category:0,min:2.5,number:1},"
                + "{category:6,min:1.0,number:2},{category:4,min:0.5,number:3}]}", DIYProgramBean.class);
        String square = "0F 0F 07 00 1F 00 6A 07 00 05 00 FA 03 0D 0A", sine = "0F 0F 03 00 10 00 2A 03 00 31 00 2A 0B 0D 0A";
        assertEquals(Arrays.asList("0F 0F 00 01 03 00 04 00 0D 0A", square, square, sine, "0F 0F 00 02 03 00 04 00 0D 0A"),
                Command.getDiyComm(bean.getInfos()));
    }

    @Test
    public void intensityLevelsReadThePowerTable() {
        String[][] levels = {{"0", "0672"}, {"1", "06EC"}, {"24", "09F6"}, {"48", "0CD0"}};
        for (String[] level : levels) {
            assertEquals("0F0F0003" + level[1] + "00000D0A",
                    Command.getWavePowerCommand(Integer.parseInt(level[0])).replace(" ", ""));
        }
    }
}
