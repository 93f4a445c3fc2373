/*
 * Checks that the system-information screen shows labels and the device's Build values.
 * Manufacturer, board and release are fixed through Robolectric before the activity is built, then
 * each TextView's text is compared.
 */
package com.ralvanor.windows_10_emulator;

import static org.junit.Assert.assertEquals;

import android.os.Build;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SystemInfoActivityTest {

    /**
     * Throws if the id is not found or is not a TextView.
     */
    private static String text(SystemInfoActivity info, int id) {
        return ((TextView) info.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheDeviceDetails() {
        ShadowBuild.setManufacturer("Acme");
        ReflectionHelpers.setStaticField(Build.class, "BOARD", "acme-board");
        ShadowBuild.setVersionRelease("15");
        // setup() runs the activity's creation, so the Build fields must already be set here.
        SystemInfoActivity info = Robolectric.buildActivity(SystemInfoActivity.class).setup().get();

        assertEquals("Manufacturer:", text(info, R.id.txt_manufacturer));
        assertEquals("Acme", text(info, R.id.txt_manu_info));
        assertEquals("Processor:", text(info, R.id.txt_processor));
        assertEquals("acme-board", text(info, R.id.txt_proc_info));
        assertEquals("15", text(info, R.id.base_and_ver_info));
        // Memory and system type are not taken from the values set above.
        assertEquals("can't recognise", text(info, R.id.installed_mem_info));
        assertEquals("can't recognise", text(info, R.id.txt_sys_type_info));
    }
}
