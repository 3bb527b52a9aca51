/*
 * Checks that the integer constants in the two listed classes agree with the app's resource table.
 * The check runs both ways: from name to id and from id to name.
 */
package com.zenlanor.pz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class ResourceIdsTest {

    /** Every field of the hand-written R classes must name the same resource in the table. */
    @Test
    public void handWrittenRClassesMatchTheResourceTable() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Resources res = context.getResources();
        int checked = 0;
        // Each nested class stands for a resource type named by its simple name, and each field in
        // it names one resource of that type.
        for (Class<?> r : new Class<?>[]{com.u17173.web.R.class, com.zenlanor.takephoto.R.class}) {
            for (Class<?> type : r.getDeclaredClasses()) {
                for (Field field : type.getDeclaredFields()) {
                    String what = type.getSimpleName() + "/" + field.getName();
                    // getInt(null) reads a static field; a field that is not static would make it
                    // throw.
                    int fixed = field.getInt(null);
                    // getIdentifier returns 0 when no such resource exists, so a missing name
                    // fails here just as a wrong number does.
                    assertEquals(what, fixed, res.getIdentifier(field.getName(), type.getSimpleName(), context.getPackageName()));
                    // The reverse lookup names a resource as package:type/name, which is why what
                    // is built with a slash between type and field.
                    assertEquals(what, context.getPackageName() + ":" + what, res.getResourceName(fixed));
                    checked++;
                }
            }
        }
        // The floor of 47 makes an empty or shrunken class fail the test instead of passing with
        // nothing checked.
        assertTrue(checked >= 47);
    }
}
