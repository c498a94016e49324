/*
 * Shows a bottom-anchored dialog explaining why a manga is blocked. loadShieldInfo requests the
 * hide details for a manga id. If the response carries an app diversion that
 * DiversionUtils.bindDiversion accepts, the dialog shows the diversion layout with an image and a
 * fixed title. Otherwise it shows the hide title and reason and a horizontal list of recommended
 * mangas, and tapping one opens DetailActivity. The loading flag blocks overlapping requests, and
 * every callback path clears it. showDiversion fills the diversion layout from a given
 * AppDiversion without a request. reload repeats the request for the id stored by setMangaId, so
 * setMangaId must be called first.
 */
package com.ng.mangazone.common.view;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinotor.http.exception.HttpException;
import com.ng.mangazone.R;
import com.ng.mangazone.activity.MyApplication;
import com.ng.mangazone.activity.read.DetailActivity;
import com.ng.mangazone.adapter.read.RecommendMangaAdapter;
import com.ng.mangazone.base.BaseDialog;
import com.ng.mangazone.bean.read.AppDiversion;
import com.ng.mangazone.bean.read.GetMangaHideDetailBean;
import com.ng.mangazone.request.ApiRequests;
import com.ng.mangazone.request.callback.MHRCallbackListener;
import com.ng.mangazone.utils.DiversionUtils;
import com.ng.mangazone.utils.LocaleUtils;
import com.ng.mangazone.utils.StringUtils;
import com.ng.mangazone.utils.ToastUtils;

public class MangaShieldDialog extends BaseDialog {
    private ImageView closeButton;
    private TextView titleView, causeView, causeInfoView, recommendView;
    private HorizontalListView mangaList;
    private RelativeLayout shieldLayout;
    private View shieldContainer;
    /**
     * True while a hide-detail request is in flight. While it is set, loadShieldInfo returns at
     * once, so repeated calls before a response send only one request.
     */
    private boolean loading = false;
    private String mangaId;
    private ProgressBar progressBar;
    private TextView progressText;
    private ImageView mangaImage;

    public MangaShieldDialog(Context context) {
        super(context, R.style.dialogStyle);
        setCanceledOnTouchOutside(true);
    }

    public void setMangaId(String mangaId) {
        this.mangaId = mangaId;
    }

    @Override
    protected void initView() {
        closeButton = findViewById(R.id.iv_close);
        titleView = findViewById(R.id.tv_shield_title);
        causeView = findViewById(R.id.tv_shield_cause);
        causeInfoView = findViewById(R.id.tv_shield_cause_info);
        recommendView = findViewById(R.id.tv_manga_recommend);
        mangaList = findViewById(R.id.hlv_cartoon_arr);
        shieldLayout = findViewById(R.id.rl_shield);
        shieldContainer = findViewById(R.id.ll_shield);
        progressBar = findViewById(R.id.pb_progress_info);
        progressText = findViewById(R.id.tv_progress_info);
        mangaImage = findViewById(R.id.iv_mangax);


        Window window = getWindow();
        //获取对话框当前的参数值
        WindowManager.LayoutParams lp = window.getAttributes();
        // Makes the dialog as wide as the screen, anchors it at the bottom and applies the bottom
        // animation. setAttributes is what makes the changed width on lp take effect.
        lp.width = MyApplication.getScreenWidth();
        window.setWindowAnimations(R.style.dialogBottomAnimStyle);
        window.setGravity(Gravity.BOTTOM);
        window.setAttributes(lp);
    }

    public void reload(){
        // Uses the id last passed to setMangaId, and is skipped while a request is still loading.
        loadShieldInfo(mangaId);
    }

    public void showDiversion(AppDiversion appDiversion) {
        // Only when bindDiversion returns true is the dialog filled and shown; otherwise it
        // stays hidden.
        if (DiversionUtils.bindDiversion(context, this, appDiversion, progressText, progressBar)) {
            // Unlike the diversion branch of loadShieldInfo, this path keeps causeInfoView visible
            // and fills the cause text from the str_d_shield_cause_info string.
            causeInfoView.setVisibility(View.VISIBLE);
            recommendView.setVisibility(View.GONE);
            mangaImage.setVisibility(View.VISIBLE);
            mangaList.setVisibility(View.GONE);

            titleView.setText("此话被锁住了哟Q v Q");
            causeInfoView.setText("(漫画人账号快速登录，余额可继续使用）");
            causeView.setText(Html.fromHtml(context.getString(R.string.str_d_shield_cause_info, "【MangaX-宅基腐百合必备】")));

            // Clears loading here as well, so a later loadShieldInfo call is not skipped.
            loading = false;
            show();
        }
    }

    @Override
    protected void initData() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        mangaList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every adapter item is cast to MangasBean, so the list must only hold those. The
                // id extra is parsed to an int, so a non-numeric manga id makes parseInt throw.
                Object obj = parent.getAdapter().getItem(position);
                if (null != obj) {
                    GetMangaHideDetailBean.MangasBean manga = (GetMangaHideDetailBean.MangasBean) obj;
                    Intent intent = new Intent(getContext(), DetailActivity.class);
                    intent.putExtra("id", Integer.parseInt(StringUtils.toStringOrEmpty(manga.getMangaId())));
                    getContext().startActivity(intent);
                }
            }
        });

        // Tapping the outer layout dismisses the dialog, the same as the constructor's
        // setCanceledOnTouchOutside.
        shieldLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // consume clicks so taps on the content do not reach the dismissing background
        shieldContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }

    public void loadShieldInfo(String mangId) {
        // Drops the call while an earlier request has not yet answered.
        if (loading) {
            return;
        }

        loading = true;

        ApiRequests.getMangaHideDetail(mangId, new MHRCallbackListener<GetMangaHideDetailBean>() {
            @Override
            public void onSuccess(GetMangaHideDetailBean data) {
                // A null response only clears loading, and the dialog is not shown.
                if (null == data) {
                    loading = false;
                    return;
                }

                AppDiversion appDiversion = data.getAppDiversion();

                // The diversion branch takes priority. When it binds, the hide reason and the
                // recommendations are not used.
                if (DiversionUtils.bindDiversion(context, MangaShieldDialog.this, appDiversion,progressText,progressBar)) {
                    causeInfoView.setVisibility(View.GONE);
                    recommendView.setVisibility(View.GONE);
                    mangaImage.setVisibility(View.VISIBLE);
                    mangaList.setVisibility(View.GONE);

                    titleView.setText(LocaleUtils.translate("comic has been blocked"));
                    causeView.setText(Html.fromHtml(context.getString(R.string.str_d_shield_cause, "【MangaX-宅基腐百合必备漫画神器】")));

                    loading = false;
                    show();
                    return;
                }


                // Hides the image and cause-info views that a diversion display may have made
                // visible, so a reused dialog shows only the hide text and the recommendations.
                titleView.setText(StringUtils.toStringOrEmpty(data.getHideTitle()));
                causeView.setText(StringUtils.toStringOrEmpty(data.getHideReason()));
                causeInfoView.setVisibility(View.GONE);
                mangaImage.setVisibility(View.GONE);
                progressText.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);

                recommendView.setVisibility(View.VISIBLE);
                mangaList.setVisibility(View.VISIBLE);

                // When the manga list is empty, the adapter and the label keep whatever they held
                // before. The list area is still made visible.
                if (!StringUtils.isEmpty(data.getMangas())) {
                    recommendView.setText(LocaleUtils.translate("Recommended"));
                    RecommendMangaAdapter mangaAdapter = new RecommendMangaAdapter();
                    mangaAdapter.setItems(data.getMangas());
                    mangaList.setAdapter(mangaAdapter);
                }

                show();

                loading = false;
            }

            @Override
            public void onCustomException(String code, String message) {
                // Server-side errors clear loading and show the message as a toast. The dialog is
                // not shown.
                loading = false;
                ToastUtils.show(StringUtils.toStringOrEmpty(message), ToastUtils.ToastPersonType.FAILURE);
            }

            @Override
            public void onFailure(HttpException e) {
                loading = false;
                // A null exception only clears loading, with no toast.
                if (null != e) {
                    ToastUtils.show(StringUtils.toStringOrEmpty(e.getErrorMessage()), ToastUtils.ToastPersonType.FAILURE);
                }
            }
        });
    }

    @Override
    protected int getContentViewId(int contentType) {
        // Ignores contentType and always uses the same layout.
        return R.layout.dialog_manga_shield;
    }
}
