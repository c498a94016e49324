/*
 * Decides whether a manga chapter may be opened and runs any gating in between, reporting the
 * outcome through ChapterActionListener: onClick to open the section, onCancel when the flow ends
 * without opening it. openSection and openSectionWithMode funnel into openSectionWithListener,
 * which checks authority bits, then an in-memory per-user purchase cache, then login. After that
 * it either opens directly or asks the server for the chapter status in checkChapterStatus. The
 * status can lead to a VIP limit dialog, the purchase dialog (showReadDialog) or purchaseChapter.
 * Confirmed purchases are recorded by markPurchased so later opens skip the server. The static
 * payDialogShowing flag guards against starting a second flow.
 */
package com.ng.mangazone.manga;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.brinotor.http.exception.HttpException;
import com.ng.mangazone.R;
import com.ng.mangazone.activity.MyApplication;
import com.ng.mangazone.activity.account.SignInActivity;
import com.ng.mangazone.activity.read.ReadActivity;
import com.ng.mangazone.base.BaseActivity;
import com.ng.mangazone.bean.read.GetChapterStatusBean;
import com.ng.mangazone.bean.read.PurchaseChapterBean;
import com.ng.mangazone.common.view.AppUpdateDialog;
import com.ng.mangazone.common.view.MangaShieldDialog;
import com.ng.mangazone.common.view.VipLimitDialog;
import com.ng.mangazone.config.AppConfig;
import com.ng.mangazone.entity.read.MangaSectionEntity;
import com.ng.mangazone.request.ApiRequests;
import com.ng.mangazone.request.callback.MHRCallbackListener;
import com.ng.mangazone.save.ChapterIndexFacade;
import com.ng.mangazone.save.UserSession;
import com.ng.mangazone.utils.ScreenHelper;
import com.ng.mangazone.utils.ShapeUtils;
import com.ng.mangazone.utils.StringUtils;
import com.ng.mangazone.utils.ToastUtils;
import com.ng.mangazone.widget.CustomDialog;
import com.ng.mangazone.widget.ReadPurchaseDialog;

import java.util.HashMap;

public class ChapterPayHelper {

    /**
     * Set true when a flow starts. Within this class it is reset only on the message-dialog and
     * not-logged-in paths; every other path leaves it true.
     */
    public static boolean payDialogShowing = false;

    /**
     * onClick means the section may be opened now. onCancel means the flow stopped because of an
     * error, a dismissed dialog or a redirect to sign-in.
     */
    public interface ChapterActionListener {
        void onClick(MangaSectionEntity section);

        void onCancel();
    }

    /**
     * Entry point outside reading mode: isRead is false, and dismissing the purchase dialog
     * reports onCancel.
     */
    public static void openSection(final Activity mContext, final int mangaId, final String mangaPinYinWord, final MangaSectionEntity section, final ChapterActionListener clickListener, String titleName) {
        openSectionWithMode(mContext, false, mangaId, mangaPinYinWord, section, clickListener, titleName);
    }

    /**
     * Wraps the listener so that closing the purchase dialog is reported to clickListener as
     * onCancel.
     */
    public static void openSectionWithMode(final Activity mContext, boolean isRead, final int mangaId, final String mangaPinYinWord, final MangaSectionEntity section, final ChapterActionListener clickListener, String titleName) {
        openSectionWithListener(mContext, isRead, mangaId, mangaPinYinWord, section, clickListener, new ReadPurchaseDialog.DismissListener() {
            @Override
            public void onDismiss3() {
                notifyCancel(clickListener);
            }
        }, titleName);
    }

    /**
     * Returns silently on a null section or while another flow holds payDialogShowing; in both
     * cases no listener callback is made.
     */
    public static void openSectionWithListener(final Activity mContext, boolean isRead, final int mangaId, final String mangaPinYinWord, final MangaSectionEntity section, final ChapterActionListener clickListener, final ReadPurchaseDialog.DismissListener listener, String titleName) {
        if (section == null)
            return;
        if (payDialogShowing)
            return;
        payDialogShowing = true;
        // Authority bit 2 set without bit 1 shows a message with the section name and title
        // instead of opening. For example, authority 2 gives the message, 3 goes the paid route,
        // and 0 opens directly.
        if ((section.getAuthority() & 2) == 2 && (section.getAuthority() & 1) != 1) {
            showMessageDialog(mContext, StringUtils.toStringOrEmpty((Object) section.getSectionName()) + " " + StringUtils.toStringOrEmpty((Object) section.getSectionTitle()), clickListener);
            payDialogShowing = false;
        } else {
            HashMap<String, Integer> hashMap;
            boolean isPurchased = false;
            // The cache maps user id to manga id to a map from the chapter id as a string to 1 for
            // purchased; any missing level means not purchased.
            if (getCache() != null && (hashMap = getCache().get(mangaId)) != null && hashMap.get("" + section.getSectionId()) != null && 1 == hashMap.get("" + section.getSectionId())) {
                isPurchased = true;
            }

            if (!isPurchased && (section.getAuthority() & 1) == 1) {
                // A user id of -1 is taken as not signed in.
                if (UserSession.getUserId() == -1) {
                    payDialogShowing = false;
                    showUnloggedDialog(mContext, clickListener, section, isRead, mangaId, listener);
                } else if (section.getSectionType() == 4 || section.getSectionType() == 5) {
                    if (clickListener != null) {
                        clickListener.onClick(section);
                    }
                } else {
                    checkChapterStatus(mContext, isRead, mangaId, mangaPinYinWord, section, clickListener, listener);
                }
            } else {
                if (clickListener != null) {
                    clickListener.onClick(section);
                }
            }
        }
    }

    /**
     * Asks the server for this chapter's status, with 1 as the third argument, and branches on the
     * numeric status: 0, 1 and 4 open the section, 2 shows the purchase dialog, 3 auto-buys or
     * shows the dialog, -1 gives a service-error toast, and any other value gives a network toast.
     */
    private static void checkChapterStatus(final Activity mContext, final boolean isRead, final int mangaId, final String mangaPinYinWord, final MangaSectionEntity section, final ChapterActionListener clickListener, final ReadPurchaseDialog.DismissListener listener) {
        if (section == null) {
            notifyCancel(clickListener);
            return;
        }
        ApiRequests.getChapterStatus(mangaId, section.getSectionId(), 1, new MHRCallbackListener<GetChapterStatusBean>() {
            @Override
            public void onPreExecute() {
                super.onPreExecute();
                if (mContext instanceof BaseActivity) {
                    ((BaseActivity) mContext).showLoading();
                }
            }

            @Override
            public void onSuccess(final GetChapterStatusBean getChapterStatusBean) {
                // A missing response, or an activity that is already finishing, ends the flow with
                // a network toast and onCancel.
                if (getChapterStatusBean == null || section == null || (mContext != null && mContext.isFinishing())) {
                    ToastUtils.show(MyApplication.getInstance().getString(R.string.network_exception));
                    notifyCancel(clickListener);
                    return;
                }
                // A diversion payload takes priority over every status; the flow ends with
                // onCancel once the shield dialog is dismissed.
                if (getChapterStatusBean.getAppDiversion() != null) {
                    MangaShieldDialog dialog = new MangaShieldDialog(mContext);
                    dialog.showDiversion(getChapterStatusBean.getAppDiversion());
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            notifyCancel(clickListener);
                        }
                    });
                    dialog.show();
                    return;
                }

                // For status 2 or 3 the VIP dialog can take over. When it is shown, this method
                // returns, and the dialog's confirm callback repeats the same status 2/3 branching
                // found below.
                if ((getChapterStatusBean.getStatus() == 2 || getChapterStatusBean.getStatus() == 3) && showVipDialogIfNeeded(getChapterStatusBean, mContext, new VipLimitDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        if (getChapterStatusBean.getStatus() == 2) {
                            showReadDialog(mContext, isRead, mangaId, mangaPinYinWord, section, getChapterStatusBean, clickListener, listener);
                        } else if (getChapterStatusBean.getStatus() == 3) {
                            // With auto-pay on, the purchase is attempted directly, with 0 passed
                            // as its auto-pay argument.
                            if (getChapterStatusBean.getIsAutoPay() == 1) {
                                purchaseChapter(mContext, isRead, mangaId, mangaPinYinWord, section, getChapterStatusBean, clickListener, listener, 0);
                            } else {
                                showReadDialog(mContext, isRead, mangaId, mangaPinYinWord, section, getChapterStatusBean, clickListener, listener);
                            }
                        }
                    }

                    @Override
                    public void onCancel() {
                        notifyCancel(clickListener);
                    }
                })) {
                    return;
                }

                if (getChapterStatusBean.getStatus() == 0 || getChapterStatusBean.getStatus() == 1) {
                    // Statuses that allow reading are cached so that the next open skips the
                    // server request.
                    markPurchased(mangaId, section.getSectionId());
                    if (clickListener != null) {
                        clickListener.onClick(section);
                    }
                } else if (getChapterStatusBean.getStatus() == 2) {
                    showReadDialog(mContext, isRead, mangaId, mangaPinYinWord, section, getChapterStatusBean, clickListener, listener);
                } else if (getChapterStatusBean.getStatus() == 3) {
                    if (getChapterStatusBean.getIsAutoPay() == 1) {
                        purchaseChapter(mContext, isRead, mangaId, mangaPinYinWord, section, getChapterStatusBean, clickListener, listener, 0);
                    } else {
                        showReadDialog(mContext, isRead, mangaId, mangaPinYinWord, section, getChapterStatusBean, clickListener, listener);
                    }
                } else if (getChapterStatusBean.getStatus() == 4) {
                    markPurchased(mangaId, section.getSectionId());
                    if (clickListener != null) {
                        clickListener.onClick(section);
                    }
                } else if (getChapterStatusBean.getStatus() == -1) {
                    ToastUtils.show(MyApplication.getInstance().getString(R.string.str_dialog_pay_service_error));
                    notifyCancel(clickListener);
                } else {
                    ToastUtils.show(MyApplication.getInstance().getString(R.string.network_exception));
                    notifyCancel(clickListener);
                }
            }

            @Override
            public void onCustomException(String errorCode, String errorMessage) {
                ToastUtils.show(MyApplication.getInstance().getString(R.string.network_exception));
                notifyCancel(clickListener);
            }

            @Override
            public void onFailure(HttpException e) {
                ToastUtils.show(MyApplication.getInstance().getString(R.string.network_exception));
                notifyCancel(clickListener);
            }

            @Override
            public void onOver() {
                // Hides the loading indicator that onPreExecute showed.
                super.onOver();
                if (mContext instanceof BaseActivity) {
                    ((BaseActivity) mContext).hideLoading();
                }
            }
        });
    }


    /**
     * Keyed first by user id, so switching accounts sees a separate set of purchases.
     */
    private static SparseArray<SparseArray<HashMap<String, Integer>>> purchaseCache = new SparseArray<SparseArray<HashMap<String, Integer>>>();

    /**
     * Creates the per-user level on demand. getCache, by contrast, returns null for a user with no
     * entries.
     */
    private static SparseArray<HashMap<String, Integer>> getOrCreateCache() {
        SparseArray<HashMap<String, Integer>> cache = purchaseCache.get(UserSession.getUserId());
        if (cache == null) {
            cache = new SparseArray<HashMap<String, Integer>>();
            purchaseCache.put(UserSession.getUserId(), cache);
        }
        return cache;
    }

    public static SparseArray<HashMap<String, Integer>> getCache() {
        return purchaseCache.get(UserSession.getUserId());
    }

    /**
     * A non-empty map replaces the manga's cached entries by clearing them and copying the new
     * ones in. A null or empty map clears that manga's entries but keeps the empty map in place.
     */
    public static void saveCache(HashMap<String, Integer> hashMap, int mangaId) {
        if (hashMap != null && hashMap.size() > 0) {
            SparseArray<HashMap<String, Integer>> cache = purchaseCache.get(UserSession.getUserId());
            if (cache == null) {
                cache = new SparseArray<HashMap<String, Integer>>();
                purchaseCache.put(UserSession.getUserId(), cache);
            }
            HashMap<String, Integer> hashMapCache = cache.get(mangaId);
            if (hashMapCache == null) {
                hashMapCache = new HashMap<String, Integer>();
            }
            hashMapCache.clear();
            hashMapCache.putAll(hashMap);
            cache.put(mangaId, hashMapCache);
        } else {
            SparseArray<HashMap<String, Integer>> cache = purchaseCache.get(UserSession.getUserId());
            if (cache != null) {
                HashMap<String, Integer> hashMapCache = cache.get(mangaId);
                if (hashMapCache != null) {
                    hashMapCache.clear();
                }
            }
        }
    }

    /**
     * Stores the chapter id as a string key with value 1 (for example, 1024 becomes "1024") and
     * records the chapter index for the current user through ChapterIndexFacade.
     */
    public static void markPurchased(int mangaId, int chapterId) {
        HashMap<String, Integer> hashMapCache = getOrCreateCache().get(mangaId);
        if (hashMapCache == null) {
            hashMapCache = new HashMap<String, Integer>();
        }
        hashMapCache.put("" + chapterId, 1);
        getOrCreateCache().put(mangaId, hashMapCache);
        ChapterIndexFacade.setChapterIndex(UserSession.getUserId(), mangaId, chapterId);
    }

    /**
     * When the host is a ReadActivity, the dialog is registered with it. A successful purchase
     * restores the screen orientation for reading mode, caches the chapter and opens the section.
     * Dismissal is handled by the given DismissListener.
     */
    private static void showReadDialog(final Activity mContext, final boolean isRead, final int mangaId, final String mangaPinYinWord, final MangaSectionEntity section, final GetChapterStatusBean getChapterStatusBean, final ChapterActionListener clickListener, final ReadPurchaseDialog.DismissListener listener) {
        ReadPurchaseDialog dialog = new ReadPurchaseDialog(mContext);
        if (mContext instanceof ReadActivity) {
            ((ReadActivity) mContext).setReaderDialog(dialog);
        }
        dialog.setDismissListener(listener);
        dialog.setPurchaseSuccessListener(new ReadPurchaseDialog.PurchaseSuccessListener() {
            @Override
            public void onPurchaseSuccess() {
                ScreenHelper.applyOrientation(isRead, mContext);
                markPurchased(mangaId, section.getSectionId());
                if (clickListener != null) {
                    clickListener.onClick(section);
                }
            }
        });
        dialog.bindData(section.getSectionId(), section.getSectionName(), section.getSectionTitle(), mangaId, mangaPinYinWord, getChapterStatusBean);
        dialog.show();
    }

    /**
     * Buys one chapter. Status 0 falls back to the purchase dialog, 1 caches and opens the chapter
     * with a success toast, and 2 shows a service error. Any other status makes no listener
     * callback.
     */
    private static void purchaseChapter(final Activity mContext, final boolean isRead, final int mangaId, final String mangaPinYinWord, final MangaSectionEntity section, final GetChapterStatusBean getChapterStatusBean, final ChapterActionListener clickListener, final ReadPurchaseDialog.DismissListener listener, int isAutoPay) {
        if (section == null) {
            notifyCancel(clickListener);
            return;
        }
        ApiRequests.purchaseChapter(mangaId, new Integer[]{section.getSectionId()}, isAutoPay, new MHRCallbackListener<PurchaseChapterBean>() {
            @Override
            public void onPreExecute() {
                super.onPreExecute();
                if (mContext instanceof BaseActivity) {
                    ((BaseActivity) mContext).showLoading();
                }
            }

            @Override
            public void onSuccess(final PurchaseChapterBean purchaseChapterBean) {
                if (purchaseChapterBean == null) {
                    ToastUtils.show(MyApplication.getInstance().getString(R.string.network_exception));
                    notifyCancel(clickListener);
                    return;
                }
                if (purchaseChapterBean.getStatus() == 0) {
                    showReadDialog(mContext, isRead, mangaId, mangaPinYinWord, section, getChapterStatusBean, clickListener, listener);
                } else if (purchaseChapterBean.getStatus() == 1) {
                    markPurchased(mangaId, section.getSectionId());
                    ToastUtils.show(MyApplication.getInstance().getString(R.string.str_dialog_pay_success));
                    if (clickListener != null) {
                        clickListener.onClick(section);
                    }
                } else if (purchaseChapterBean.getStatus() == 2) {
                    ToastUtils.show(MyApplication.getInstance().getString(R.string.str_dialog_pay_service_error));
                    notifyCancel(clickListener);
                }
            }

            @Override
            public void onCustomException(String errorCode, String errorMessage) {
                ToastUtils.show(MyApplication.getInstance().getString(R.string.network_exception));
                notifyCancel(clickListener);
            }

            @Override
            public void onFailure(HttpException e) {
                ToastUtils.show(MyApplication.getInstance().getString(R.string.network_exception));
                notifyCancel(clickListener);
            }

            @Override
            public void onOver() {
                super.onOver();
                if (mContext instanceof BaseActivity) {
                    ((BaseActivity) mContext).hideLoading();
                }
            }
        });
    }

    /**
     * The dialog's dismissal always reports onCancel, because this dialog never leads to opening
     * the section.
     */
    public static void showMessageDialog(Activity mContext, String str, ChapterActionListener listener) {
        AppUpdateDialog dialog = new AppUpdateDialog(mContext);
        dialog.setTitle(str);
        dialog.show();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                notifyCancel(listener);
            }
        });
    }

    private static void notifyCancel(ChapterActionListener clickListener) {
        if (clickListener != null) {
            clickListener.onCancel();
        }
    }

    /**
     * Returns true only when it has shown the dialog, which applies to a VIP manga whose user VIP
     * status is 2. The caller must then stop and let the listener continue the flow.
     */
    public static boolean showVipDialogIfNeeded(GetChapterStatusBean bean, Context context, VipLimitDialog.ConfirmListener listener) {
        if (bean.getMangaIsVip() == 1 && bean.getVip() != null && bean.getVip().getVipStatus() == 2) {
            VipLimitDialog dialog = new VipLimitDialog(context);
            dialog.setConfirmListener(listener);
            dialog.show();
            return true;
        }
        return false;
    }

    /**
     * Bottom sheet asking the user to sign in. Tapping the button sets the two AppConfig values,
     * opens SignInActivity, reports onCancel and closes the sheet; closing the sheet any other way
     * makes no callback from this method.
     */
    private static void showUnloggedDialog(final Activity mContext, final ChapterActionListener clickListener, final MangaSectionEntity section, final boolean isRead, final int mangaId,
                                           final ReadPurchaseDialog.DismissListener listener) {
        final CustomDialog cb = new CustomDialog.Builder(mContext)
                .setContentView2(R.layout.dialog_pay_buy_unlogged)
                .setGravity(Gravity.BOTTOM)
                .build();
        TextView tv_log_in = (TextView) cb.findView(R.id.tv_log_in);
        ShapeUtils.applyRoundedBackground(tv_log_in,
                mContext.getResources().getColor(R.color.violet_D15CFF),
                mContext.getResources().getColor(R.color.violet_D15CFF),
                mContext.getResources().getDimension(R.dimen.space_4));
        tv_log_in.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppConfig.isFirstLaunch = true;
                AppConfig.maxImageCount = mangaId;
                Intent intent = new Intent(mContext, SignInActivity.class);
                mContext.startActivity(intent);
                notifyCancel(clickListener);
                cb.dismiss();
            }
        });
        cb.show();
    }
}
