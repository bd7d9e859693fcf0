/*
 * Finds the activity whose intent filter carries the LAUNCHER category, starts it under
 * Robolectric with the same MAIN/LAUNCHER intent a home screen would send, and prints every
 * visible, non-empty text in its window. The manifest is parsed as plain XML, and the activity
 * name is resolved against the manifest's package attribute and loaded by reflection. print then
 * walks the view tree depth-first from the decor view.
 */
package com.valvolia;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Starts the app as Android does: takes the MAIN/LAUNCHER activity from the manifest, starts it
 * under Robolectric and prints what its screen shows. Run with `mvn -q test -Dtest=StartApp`.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        Element manifest = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new File("src/main/AndroidManifest.xml")).getDocumentElement();
        String launcher = null;
        NodeList activities = manifest.getElementsByTagName("activity");
        // Stops at the first activity in document order that has a LAUNCHER category; the code
        // expects the manifest to declare one.
        for (int i = 0; i < activities.getLength() && launcher == null; i++) {
            Element activity = (Element) activities.item(i);
            NodeList categories = activity.getElementsByTagName("category");
            for (int j = 0; j < categories.getLength(); j++) {
                // The default DocumentBuilderFactory is not namespace aware, so attributes are
                // looked up by their literal prefixed name, android:name.
                if ("android.intent.category.LAUNCHER".equals(((Element) categories.item(j)).getAttribute("android:name"))) {
                    launcher = activity.getAttribute("android:name");
                }
            }
        }
        // The name .MainActivity in package com.valvolia becomes com.valvolia.MainActivity; a name
        // without a leading dot is used as written.
        String className = launcher.startsWith(".") ? manifest.getAttribute("package") + launcher : launcher;
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setComponent(new ComponentName(manifest.getAttribute("package"), className));
        // setup() runs create, start, resume and visible, so the decor view already holds the
        // inflated content when it is printed.
        Activity activity = Robolectric.buildActivity(Class.forName(className).asSubclass(Activity.class), intent)
                .setup().get();
        System.out.println("=== " + className + " ===");
        print(activity.getWindow().getDecorView());
    }

    private void print(View view) {
        // A view that is not VISIBLE is skipped together with all its children, so text inside a
        // GONE or INVISIBLE container is never printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("[" + view.getClass().getSimpleName() + "] " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
