/*
 * Checks under Robolectric that the three R classes agree with the resource table behind them.
 * Every id's package, type and entry name must match its field, and every styleable index must
 * select its own attr. Sample colours, dimensions, drawables, layouts, styles, attribute enums and
 * XML must also resolve as expected. All tests read through one application context and its
 * Resources, created per test instance.
 */
package com.microsoft.appcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xmlpull.v1.XmlPullParser;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

	/**
	 * The first two tests walk these classes by reflection, so every class listed here is held to
	 * the same package and the same field count.
	 */
	private static final Class<?>[] R_CLASSES = { com.microsoft.appcenter.R.class,
			com.microsoft.appcenter.analytics.R.class, com.microsoft.appcenter.crashes.R.class };

	/**
	 * res is initialised from context, so these two field declarations must stay in this order.
	 */
	private final Context context = RuntimeEnvironment.getApplication();
	private final Resources res = context.getResources();

	@Test
	public void everyFieldNamesAResourceOfItsTypeAndName() throws Exception {
		int checked = 0;
		for (Class<?> r : R_CLASSES) {
			for (Class<?> type : r.getClasses()) {
				// styleable holds int[] arrays and index ints rather than resource ids, so
				// everyStyleableIndexPointsAtItsAttr checks it instead.
				if (type.getSimpleName().equals("styleable")) {
					continue;
				}
				for (Field field : type.getFields()) {
					int id = field.getInt(null);
					String where = r.getName() + "." + type.getSimpleName() + "." + field.getName();
					assertEquals(where, "com.microsoft.appcenter", res.getResourcePackageName(id));
					assertEquals(where, type.getSimpleName(), res.getResourceTypeName(id));
					// R field names turn dots in resource names into underscores, so an entry
					// "Theme.Foo" becomes field Theme_Foo and is mapped back before comparing.
					assertEquals(where, field.getName(), res.getResourceEntryName(id).replace('.', '_'));
					checked++;
				}
			}
		}
		// Requires exactly 445 non-styleable fields in each R class; adding or removing any
		// resource changes this total.
		assertEquals(3 * 445, checked);
	}

	@Test
	public void everyStyleableIndexPointsAtItsAttr() throws Exception {
		for (Class<?> r : R_CLASSES) {
			Class<?> styleable = Class.forName(r.getName() + "$styleable");
			Class<?> attr = Class.forName(r.getName() + "$attr");
			for (Field field : styleable.getFields()) {
				// Only int fields are indices; int[] fields are the attribute arrays that those
				// indices select from.
				if (field.getType() != int.class) {
					continue;
				}
				// The limit of 2 splits only at the first underscore, so SignInButton_buttonSize
				// gives "SignInButton" and "buttonSize", and later underscores stay in the attr
				// name.
				String[] parts = field.getName().split("_", 2);
				int[] attrs = (int[]) styleable.getField(parts[0]).get(null);
				// The index field's value picks an attr id out of the styleable's array, and that
				// id must equal the matching attr field.
				int id = attrs[field.getInt(null)];
				assertEquals(field.getName(), attr.getField(parts[1]).getInt(null), id);
				assertEquals(field.getName(), parts[1], res.getResourceEntryName(id));
			}
		}
	}

	@Test
	public void applicationLabelIsTheApplicationName() {
		// The label is loaded through the package manager, so this ties the application label to
		// this string.
		assertEquals(context.getString(R.string.ApplicationName),
				context.getApplicationInfo().loadLabel(context.getPackageManager()).toString());
	}

	@Test
	public void colorStateListsPickTheirPressedColourWhenPressed() {
		// getColorForState returns the default 0 when no item matches, and a 0 would fail against
		// a real colour.
		int[] pressed = { android.R.attr.state_enabled, android.R.attr.state_pressed };
		int[] plain = { android.R.attr.state_enabled };
		// Each row holds a colour state list, its expected pressed colour and its expected default
		// colour.
		int[][] lists = { { R.color.orangebutton, R.color.OrangeButtonPressed, R.color.OrangeButtonNormal },
				{ R.color.common_google_signin_btn_text_dark, R.color.common_google_signin_btn_text_dark_pressed,
						R.color.common_google_signin_btn_text_dark_default },
				{ R.color.common_google_signin_btn_text_light, R.color.common_google_signin_btn_text_light_pressed,
						R.color.common_google_signin_btn_text_light_default } };
		for (int[] list : lists) {
			ColorStateList colors = context.getColorStateList(list[0]);
			assertEquals(context.getColor(list[1]), colors.getColorForState(pressed, 0));
			assertEquals(context.getColor(list[2]), colors.getColorForState(plain, 0));
		}
	}

	@Test
	public void dimensAndIntegerRead() {
		// Twenty dp is converted with the same metrics, so the minus_20 dimension must equal the
		// base width less that pixel amount, within 0.001.
		float twenty = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, res.getDisplayMetrics());
		assertEquals(res.getDimension(R.dimen.timesheet_week_startday_width) - twenty,
				res.getDimension(R.dimen.timesheet_week_startday_width_minus_20), 0.001f);
		assertTrue(res.getInteger(R.integer.google_play_services_version) > 0);
	}

	@Test
	public void drawablesLoadAndSelectorFollowsState() {
		Drawable placeholder = context.getDrawable(R.drawable.icon);
		assertTrue(placeholder instanceof BitmapDrawable);
		StateListDrawable selector = (StateListDrawable) context.getDrawable(R.drawable.orangeselector);
		selector.setState(new int[] { android.R.attr.state_enabled, android.R.attr.state_pressed });
		// The cast requires the selector's items to be colour drawables, and getCurrent reflects
		// the most recent setState.
		assertEquals(context.getColor(R.color.OrangeButtonPressed), ((ColorDrawable) selector.getCurrent()).getColor());
		selector.setState(new int[] { android.R.attr.state_enabled });
		assertEquals(context.getColor(R.color.OrangeButtonNormal), ((ColorDrawable) selector.getCurrent()).getColor());
	}

	@Test
	public void everyLayoutInflates() throws Exception {
		LayoutInflater inflater = LayoutInflater.from(context);
		for (Field field : R.layout.class.getFields()) {
			// Each layout must inflate without throwing, and the field name labels any failure.
			assertNotNull(field.getName(), inflater.inflate(field.getInt(null), null));
		}
	}

	@Test
	public void textStylesGrowFromSmallToLarge() {
		float small = textSize(R.style.SMTextSmall);
		float medium = textSize(R.style.SMTextMedium);
		float large = textSize(R.style.SMTextLarge);
		assertTrue(small > 0 && small < medium && medium < large);
	}

	private float textSize(int style) {
		// Reads textSize straight from the style; a style without it yields 0 and fails the small
		// > 0 check.
		TypedArray a = context.obtainStyledAttributes(style, new int[] { android.R.attr.textSize });
		try {
			return a.getDimension(0, 0);
		} finally {
			// Recycling in finally releases the TypedArray even when the read throws.
			a.recycle();
		}
	}

	@Test
	public void signInButtonAttrsReadTheirEnumValues() {
		// The enum values are given as raw names, and obtainStyledAttributes resolves them to the
		// integers the attrs declare.
		AttributeSet set = Robolectric.buildAttributeSet()
				.addAttribute(R.attr.buttonSize, "wide")
				.addAttribute(R.attr.colorScheme, "dark")
				.build();
		TypedArray a = context.obtainStyledAttributes(set, R.styleable.SignInButton);
		try {
			// "wide" must resolve to 1 and "dark" to 0; the -1 default would show that the
			// attribute was not resolved.
			assertEquals(1, a.getInt(R.styleable.SignInButton_buttonSize, -1));
			assertEquals(0, a.getInt(R.styleable.SignInButton_colorScheme, -1));
		} finally {
			a.recycle();
		}
	}

	@Test
	public void preferencesParseToAPreferenceScreen() throws Exception {
		XmlResourceParser parser = res.getXml(R.xml.preferences);
		// The parser is advanced past the document start to the first element, whose tag name is
		// the root of the preferences XML.
		while (parser.next() != XmlPullParser.START_TAG) {
		}
		assertEquals("PreferenceScreen", parser.getName());
	}
}
