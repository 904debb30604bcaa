package html;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;

import org.xml.sax.Attributes;
import org.xml.sax.XMLReader;

import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Styles the app's {@code <fonts size='9' color='#006FFF'>} tag: the size in sp and the colour.
 */
public class ColorTagHandler implements Html.TagHandler {
    private final Context context;
    private final Deque<Integer> starts = new ArrayDeque<>();
    private final Deque<String[]> attributes = new ArrayDeque<>();

    public ColorTagHandler(Context context) {
        this.context = context;
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        if (!"fonts".equalsIgnoreCase(tag)) {
            return;
        }
        if (opening) {
            starts.push(output.length());
            attributes.push(new String[]{attribute(xmlReader, "size"), attribute(xmlReader, "color")});
            return;
        }
        if (starts.isEmpty()) {
            return;
        }
        int start = starts.pop();
        String[] values = attributes.pop();
        int end = output.length();
        if (!TextUtils.isEmpty(values[0])) {
            float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, Float.parseFloat(values[0].trim()), context.getResources().getDisplayMetrics());
            output.setSpan(new AbsoluteSizeSpan(Math.round(px)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (!TextUtils.isEmpty(values[1])) {
            output.setSpan(new ForegroundColorSpan(Color.parseColor(values[1].trim())), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /** The attribute of the element being opened, read from the HTML parser (TagSoup) that Html runs. */
    private static String attribute(XMLReader reader, String name) {
        try {
            Field element = reader.getClass().getDeclaredField("theNewElement");
            element.setAccessible(true);
            Object newElement = element.get(reader);
            Field atts = newElement.getClass().getDeclaredField("theAtts");
            atts.setAccessible(true);
            return ((Attributes) atts.get(newElement)).getValue(name);
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }
}
