/*
 * Turns text carrying inline tags into a SpannableStringBuilder in which each mention becomes a
 * colored clickable name and each link becomes an icon plus a colored clickable title. Clicks
 * reach a ContentClickListener as a ContentParserEntity. parseSpans does the work, and each
 * replaced tag restarts parsing on the rewritten builder through parseWithListener. parseContent
 * supplies a listener that opens links in an in-app web page, an external viewer or an app route.
 * CenteredImageSpan draws the link icon centered on the line.
 */
package com.ng.mangazone.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.View;

import com.brinotor.http.util.FastJsonTools;
import com.ng.mangazone.R;
import com.ng.mangazone.activity.MyApplication;
import com.ng.mangazone.activity.read.MHRWebActivity;
import com.ng.mangazone.bean.read.ContentParserBean;
import com.ng.mangazone.common.imp.ContentClickListener;
import com.ng.mangazone.entity.read.ContentParserEntity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ContentSpanParser {
    /**
     * 解析content的自定义标签
     */
    public static SpannableStringBuilder parseContent(Context context, CharSequence content) {

        return parseSpans(content, new ContentClickListener() {
            @Override
            public void onClick(ContentParserEntity entity) {
                if (entity == null)
                    return;

                if (entity.getType() == null)
                    return;

                // Only link entities are acted on; mentions and any other type fall through with
                // no action.
                if (!entity.getType().equals("mention") && entity.getType().equals("link")) {
                    // displayType 0 opens the value in MHRWebActivity with webType 3, 1 hands it
                    // to any app handling ACTION_VIEW, and 2 opens an in-app route; other values
                    // do nothing.
                    if (entity.getDisplayType().equals("0")) {
                        Intent intent = new Intent(context, MHRWebActivity.class);
                        intent.putExtra("webType", 3);
                        intent.putExtra("webAdUrl", entity.getValue());
                        context.startActivity(intent);
                    } else if (entity.getDisplayType().equals("1")) {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri content_url = Uri.parse(entity.getValue());
                        intent.setData(content_url);
                        context.startActivity(intent);
                    } else if (entity.getDisplayType().equals("2")) {
                        AppUtils.openRoute(context, entity.getModuleRouteURL(), entity.getModuleRouteParams());
                    }
                }
            }
        }, "");
    }

    public static SpannableStringBuilder parseWithListener(CharSequence content, ContentClickListener listener) {
        // parseSpans re-enters here after each tag replacement, so tags handled in later passes
        // get this method's fixed highlight argument, not the caller's.
        return parseSpans(content, listener, "");
    }

    /**
     * 解析字符串中的 mention 和 link 标签
     *
     * @param source        需要解析的文字内容
     * @param listener      内容点击监听
     * @param highlightHexs 着色的颜色值
     */
    public static SpannableStringBuilder parseSpans(CharSequence source, final ContentClickListener
            listener, final String highlightHexs) {
        if (source == null) {
            return null;
        }

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(source);
        Pattern pattern = Pattern.compile("");
        Matcher matcher = pattern.matcher(source);
        // Each pass replaces at most one tag and then returns a fresh parse of the whole builder,
        // because the replacement shifts lengths and this matcher runs over the original source.
        while (matcher.find()) {
            // the tag pattern is an empty string here: an empty match holds no tag
            if (matcher.start() == matcher.end()) {
                break;
            }

            String tagContent = matcher.group();
            // The match's first and last characters are dropped before the body is read as JSON.
            tagContent = tagContent.substring(1, tagContent.length() - 1);
            tagContent = tagContent.replaceAll("", "type");

            final ContentParserBean bean = FastJsonTools.fromJson(tagContent, ContentParserBean.class);
            // A body that does not parse is deleted from the text, and the rest is parsed again.
            if (bean == null) {
                spannableStringBuilder.replace(matcher.start(), matcher.end(), "");
                return parseWithListener(spannableStringBuilder, listener);
            }
            // Types are matched case-sensitively; a tag of any other type stays in the text and
            // the search moves on to the next match.
            if (!StringUtils.isBlank(bean.getType()) && "mention".equals(bean.getType())) {

                int userId = bean.getUserId();
                String userName = StringUtils.toStringOrEmpty(bean.getUserName());

                String value = "";
                // 0 shows the name with an @; any other value shows it bare. Both forms are padded
                // with one space on each side.
                if (bean.getIgnoreAtSymbol() == 0) {
                    value = " @" + userName + " ";
                } else {
                    value = " " + userName + " ";
                }

                final String finalStr = value;

                SpannableString colorSpannable = new SpannableString(finalStr);
                ClickableSpan clickableSpan = new ClickableSpan() {

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        // The color string is parsed on every draw, so one that Color.parseColor
                        // rejects fails when the text is drawn, not while it is parsed.
                        ds.setColor(Color.parseColor(highlightHexs));
                        ds.setUnderlineText(false);// 去掉下划线
                    }

                    @Override
                    public void onClick(View widget) {
                        // Mentions without a positive userId, or with no listener, do nothing on
                        // click.
                        if (listener != null && userId > 0) {
                            ContentParserEntity entity = new ContentParserEntity(bean);
                            listener.onClick(entity);
                        }
                    }
                };
                colorSpannable.setSpan(clickableSpan, 0, finalStr.length(), Spanned
                        .SPAN_EXCLUSIVE_EXCLUSIVE);

                spannableStringBuilder.replace(matcher.start(), matcher.end(), colorSpannable);
                return parseWithListener(spannableStringBuilder, listener);
            } else if (!StringUtils.isBlank(bean.getType()) && "link".equals(bean.getType())) {
                final String uri = bean.getUri();
                String value = "";
                if (!StringUtils.isBlank(bean.getText())) {
                    // The two leading spaces are placeholders that the icon span at 0–2 draws
                    // over; the click span starts at 2, so the icon itself is not clickable.
                    value = "  " + bean.getText();
                } else {
                    // Without text, a string resource becomes the title and gets the same 0–2 icon
                    // and 2–end click ranges.
                    value = MyApplication.getInstance().getString(R.string
                            .str_url_title_def);
                }

                final String finalStr = value;

                SpannableString colorSpannable = new SpannableString(finalStr);
                colorSpannable.setSpan(new
                        CenteredImageSpan(MyApplication.getInstance(), R.mipmap
                        .icon_content_url_small), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                ClickableSpan clickableSpan = new ClickableSpan() {

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setColor(Color.parseColor(highlightHexs));
                        ds.setUnderlineText(false);// 去掉下划线
                    }

                    @Override
                    public void onClick(View widget) {
                        // uri was read from the bean when the span was built; a null uri makes the
                        // click do nothing.
                        if (listener != null && uri != null) {
                            ContentParserEntity entity = new ContentParserEntity(bean);
                            listener.onClick(entity);
                        }
                    }
                };
                colorSpannable.setSpan(clickableSpan, 2, finalStr.length(), Spanned
                        .SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.replace(matcher.start(), matcher.end(), colorSpannable);
                return parseWithListener(spannableStringBuilder, listener);
            }
        }
        return spannableStringBuilder;
    }

    /**
     * Sizes and draws an ImageSpan so that its drawable is centered vertically in the line.
     */
    private static class CenteredImageSpan extends ImageSpan {

        public CenteredImageSpan(Context context, int resourceId) {
            super(context, resourceId);
        }

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end,
                           Paint.FontMetricsInt fm) {
            Rect rect = getDrawable().getBounds();
            // Makes the line box exactly the drawable's height, centered a quarter of the font
            // height above the baseline: a 40 px drawable with a 48 px font gives ascent -32 and
            // descent 8.
            if (fm != null) {
                Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
                int fontHeight = fmPaint.bottom - fmPaint.top;
                int drHalfHeight = (rect.bottom - rect.top) / 2;
                int quarterFont = fontHeight / 4;
                int descent = drHalfHeight - quarterFont;

                fm.ascent = -(drHalfHeight + quarterFont);
                fm.top = fm.ascent;

                fm.bottom = descent;
                fm.descent = descent;
            }
            // Width is the bounds' right edge, which equals the drawable's width when its left
            // bound is 0.
            return rect.right;
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top,
                         int y, int bottom, Paint paint) {
            Drawable b = getDrawable();
            canvas.save();
            // Centers the drawable between top and bottom: top 0, bottom 60 and a 40 px drawable
            // give an offset of 10. Save and restore keep the translation from affecting later
            // drawing.
            int transY = (bottom - top - b.getBounds().bottom) / 2 + top;
            canvas.translate(x, transY);
            b.draw(canvas);
            canvas.restore();
        }

    }
}
