/*
 * Activity base that wraps every page layout in a shared title bar. setContentView inflates the
 * title frame, places the page inside its title_content container, and then finds the title,
 * backward and forward views. Both buttons start hidden; the setters show them, and clicks reach
 * onBackClicked or onRightClick through onClick. Each setter checks for null, so a call made
 * before setContentView leaves the views untouched.
 */
package com.ng.mangazone.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ng.mangazone.R;

/**
 * 带标题栏的 Activity 基类：setContentView 把页面布局放到标题栏下面；
 * 左边是返回按钮（button_backward），右边是前进按钮（button_forward）。
 */
public abstract class BaseTitleActivity extends BaseActivity implements View.OnClickListener {

    private TextView titleText;
    private TextView backwardButton;
    private TextView forwardButton;

    @Override
    public void setContentView(int layoutResID) {
        // Inflated with no parent, so the root's own layout_ attributes are not applied;
        // super.setContentView then attaches the root to the window.
        View root = LayoutInflater.from(this).inflate(R.layout.activity_base_title, null);
        ViewGroup content = (ViewGroup) root.findViewById(R.id.title_content);
        LayoutInflater.from(this).inflate(layoutResID, content, true);
        super.setContentView(root);

        // These lookups come after super.setContentView because findViewById searches the window
        // content, which holds the new root only from that point.
        titleText = (TextView) findViewById(R.id.title_text);
        backwardButton = (TextView) findViewById(R.id.button_backward);
        forwardButton = (TextView) findViewById(R.id.button_forward);
        backwardButton.setOnClickListener(this);
        forwardButton.setOnClickListener(this);
        // INVISIBLE, not GONE, so the hidden buttons still take up their space in the title
        // layout.
        backwardButton.setVisibility(View.INVISIBLE);
        forwardButton.setVisibility(View.INVISIBLE);
    }

    public void setTitle(String title) {
        if (titleText != null) {
            titleText.setText(title);
        }
    }

    // ------------------------------ 返回按钮 ------------------------------

    public void setBackVisible(boolean visible) {
        if (backwardButton != null) {
            backwardButton.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * 返回按钮显示文字（代替返回图标）
     */
    public void setBackText(String text) {
        if (backwardButton != null) {
            // Clears all four compound drawables so that only the text shows.
            backwardButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            backwardButton.setText(text);
        }
        setBackVisible(true);
    }

    // ------------------------------ 前进按钮 ------------------------------

    public void setForwardVisible(boolean visible) {
        if (forwardButton != null) {
            forwardButton.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public void setForwardText(String text) {
        if (forwardButton != null) {
            forwardButton.setText(text);
        }
    }

    /**
     * 前进按钮显示图片并显示出来
     */
    public void setRightImage(int resId) {
        if (forwardButton != null) {
            forwardButton.setText("");
            // The image goes into the left drawable slot, and the text is cleared first so only
            // the image remains.
            forwardButton.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
        }
        setForwardVisible(true);
    }

    // ------------------------------ 点击 ------------------------------

    @Override
    public void onClick(View v) {
        // This activity listens to both buttons, so the click is routed by view id; any other id
        // is ignored.
        if (v.getId() == R.id.button_backward) {
            onBackClicked(v);
        } else if (v.getId() == R.id.button_forward) {
            onRightClick(v);
        }
    }

    /**
     * 点击返回按钮，默认结束页面
     */
    protected void onBackClicked(View v) {
        finish();
    }

    /**
     * 点击前进按钮
     */
    protected void onRightClick(View v) {
    }
}
