/*
 * Loads one resource of each kind (string, colour, dimension, layout and XML) through the
 * Robolectric application context and prints each one's full resource name next to what it
 * resolves to. The ids come from all three R classes, so the output shows what ids from each class
 * point at.
 */
package com.microsoft.appcenter;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.view.LayoutInflater;
import android.view.View;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xmlpull.v1.XmlPullParser;

/** Prints what a few ids of the three R classes resolve to. Run it with: mvn -B -q test -Dtest=ResourcesExample */
@RunWith(RobolectricTestRunner.class)
public class ResourcesExample {

	@Test
	public void printResolvedResources() throws Exception {
		// Robolectric supplies the application context, and every lookup below goes through its
		// single Resources table.
		Context context = RuntimeEnvironment.getApplication();
		Resources res = context.getResources();

		int string = com.microsoft.appcenter.R.string.ApplicationName;
		System.out.println(res.getResourceName(string) + " = " + res.getString(string));

		int color = com.microsoft.appcenter.analytics.R.color.OrangeButtonNormal;
		// getColor returns an ARGB int, and toHexString does not pad it, so an opaque colour
		// prints as eight hex digits starting with "ff".
		System.out.println(res.getResourceName(color) + " = #" + Integer.toHexString(context.getColor(color)));

		int dimen = com.microsoft.appcenter.crashes.R.dimen.timesheet_week_startday_width;
		// getDimension converts to pixels with the simulated display metrics, so the printed
		// number depends on the density Robolectric runs at.
		System.out.println(res.getResourceName(dimen) + " = " + res.getDimension(dimen) + "px");

		int layout = com.microsoft.appcenter.analytics.R.layout.homeview;
		// With a null parent, the root view is created without layout params from a parent, and
		// only its class is reported.
		View root = LayoutInflater.from(context).inflate(layout, null);
		System.out.println(res.getResourceName(layout) + " inflates to " + root.getClass().getName());

		int xml = com.microsoft.appcenter.crashes.R.xml.preferences;
		XmlResourceParser parser = res.getXml(xml);
		// The empty loop steps past START_DOCUMENT and any prolog events; getName names the root
		// element only once the parser sits on a START_TAG.
		while (parser.next() != XmlPullParser.START_TAG) {
		}
		System.out.println(res.getResourceName(xml) + " has root <" + parser.getName() + ">");
	}
}
