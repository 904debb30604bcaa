/*
 * Counts how many lines a TextView would show at a given width. It lays the text out in a
 * StaticLayout built from the view's own paint, spacing, padding and ellipsize settings, then caps
 * the count by the view's max lines. From API 23 it uses StaticLayout.Builder, and below that the
 * deprecated constructor.
 */
package com.prinono.cloud.core.utils;

import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextDirectionHeuristics;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

public class TextLayoutUtils {

    /**
     * 获取 TextView 真正显示出来的行数
     */
    public static int computeVisibleLines(TextView textView, int tvWidth) {
        // 获取文字可显示的宽度
        int maxWidth = tvWidth - textView.getCompoundPaddingLeft() - textView.getCompoundPaddingRight();

        // tvWidth is the whole view width; the compound paddings, padding plus drawables, are
        // subtracted before layout.
        StaticLayout staticLayout;
        // getMaxLines gives -1 when no line limit is set, and the final cap treats that as
        // unlimited. For example, 5 laid-out lines with maxLines 3 gives 3, and with -1 gives 5.
        if (Build.VERSION.SDK_INT >= 23) {
            staticLayout = buildStaticLayout(textView, maxWidth);
        } else {
            staticLayout = createStaticLayout(textView, maxWidth);
        }
        // 获取原始行数
        int lineCount = staticLayout.getLineCount();

        // 获取设置的最大行数
        int maxLines = textView.getMaxLines();

        // 获取最终可展示行数。
        return maxLines == -1 || lineCount < maxLines ? lineCount : maxLines;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private static StaticLayout buildStaticLayout(TextView textView, int maxWidth) {
        StaticLayout.Builder builder = StaticLayout.Builder
                .obtain(textView.getText(), 0, textView.getText().length(), textView.getPaint(), maxWidth)
                .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                .setTextDirection(TextDirectionHeuristics.FIRSTSTRONG_LTR)
                .setLineSpacing(textView.getLineSpacingExtra(), textView.getLineSpacingMultiplier())
                .setIncludePad(textView.getIncludeFontPadding())
                .setBreakStrategy(textView.getBreakStrategy())
                .setHyphenationFrequency(textView.getHyphenationFrequency())
                .setMaxLines(textView.getMaxLines() == -1 ? Integer.MAX_VALUE : textView.getMaxLines());

        // setJustificationMode exists only from API 26, which is why this second version check is
        // needed.
        if (Build.VERSION.SDK_INT >= 26)

            builder.setJustificationMode(textView.getJustificationMode());

        // Ellipsizing is copied only when the view has no key listener, that is, when the view
        // does not treat its text as editable.
        if (textView.getEllipsize() != null && textView.getKeyListener() == null)

            builder.setEllipsize(textView.getEllipsize()).setEllipsizedWidth(maxWidth);

        return builder.build();
    }

    private static StaticLayout createStaticLayout(TextView textView, int maxWidth) {
        //noinspection deprecation
        return new StaticLayout(textView.getText(), 0, textView.getText().length(), textView.getPaint(), maxWidth,
                Layout.Alignment.ALIGN_NORMAL, textView.getLineSpacingMultiplier(), textView.getLineSpacingExtra(),
                textView.getIncludeFontPadding(), textView.getEllipsize(), maxWidth);
    }
}
