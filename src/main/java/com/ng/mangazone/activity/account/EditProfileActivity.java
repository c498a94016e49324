/*
 * Lets the user change their avatar and nickname and send both to the server. The starting avatar
 * URL and nickname arrive as intent extras. Tapping the avatar opens a full-screen popup offering
 * camera or gallery, each gated by runtime permissions on Android 6.0 and later. The captured or
 * picked image comes back through onActivityResult into imagePath and imageChanged. Save first
 * checks the trimmed nickname for special characters. It then either uploads the decoded avatar
 * and passes the returned URL to saveNickname, or calls saveNickname with an empty URL, and the
 * screen finishes only after the profile update succeeds.
 */
package com.ng.mangazone.activity.account;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brinotor.http.exception.HttpException;
import com.mainiway.imagepicker.model.ImageItem;
import com.mainiway.imagepicker.ui.ImageCropActivity;
import com.mainiway.imagepicker.ui.ImageGridActivity;
import com.ng.mangazone.R;
import com.ng.mangazone.base.BaseTitleActivity;
import com.ng.mangazone.bean.account.ModifyUserInfoBean;
import com.ng.mangazone.bean.account.UploadUserAvatarBean;
import com.ng.mangazone.configuration.GlideImageHelper;
import com.ng.mangazone.listener.ThrottledClickListener;
import com.ng.mangazone.request.ApiRequests;
import com.ng.mangazone.request.callback.MHRCallbackListener;
import com.ng.mangazone.utils.AppUtils;
import com.ng.mangazone.utils.BitmapUtil;
import com.ng.mangazone.utils.ImagePickerConfig;
import com.ng.mangazone.utils.ScreenUtils;
import com.ng.mangazone.utils.StringUtils;
import com.ng.mangazone.widget.ConfirmDialog;
import com.ng.mangazone.widget.CustomPopupWindow;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Map;

/**
 * 编辑个人资料页面
 */
public class EditProfileActivity extends BaseTitleActivity {

    private ImageView headImage;
    private EditText nicknameEdit;
    private LinearLayout rootLayout;
    /**
     * Assigned only in showPhotoMenu, so the menu handlers that dismiss it run only after the
     * avatar has been tapped at least once.
     */
    private CustomPopupWindow popupWindow;
    /**
     * Built by ImagePickerConfig in initViews; onActivityResult uses it for the camera file, the
     * crop setting and the selected-image list.
     */
    private com.mainiway.imagepicker.ImagePicker imagePicker;

    /**
     * Local path of the newly picked or captured image. It stays empty until onActivityResult
     * stores one, and an empty value makes Save skip the avatar upload.
     */
    private String imagePath = "";
    /**
     * Nickname as received in the intent, kept so the invalid-nickname dialog can put it back.
     */
    private String nickname;
    /**
     * Set on any result with request code 1004 and on a successful camera result, even when no
     * path follows; it only decides whether Save tries the upload.
     */
    private boolean imageChanged = false;   // 是否重新选择过头像

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_edit_profile);

        setTitle("Edit Profile");
        // The title bar's forward button becomes the Save action; its view, button_forward, is
        // wired in initViews.
        setForwardVisible(true);
        setForwardText("Save");

        // initViews must run first because loadProfile writes into the views it looks up.
        initViews();
        loadProfile();
    }

    private void initViews() {
        rootLayout = (LinearLayout) findViewById(R.id.ll_edit_profile_root);
        nicknameEdit = (EditText) findViewById(R.id.et_name);
        headImage = (ImageView) findViewById(R.id.iv_edit_head);
        // Each view gets its own EditProfileClickListener instance; a single onDebouncedClick
        // switches on the view id for all of them.
        headImage.setOnClickListener(new EditProfileClickListener());

        View topRightButton = findViewById(R.id.button_forward);
        topRightButton.setOnClickListener(new EditProfileClickListener());

        this.imagePicker = ImagePickerConfig.createImagePicker();
    }

    private void loadProfile() {
        if (getIntent() != null) {
            final String headImageUrl = getIntent().getStringExtra("headImageUrl");
            this.nickname = getIntent().getStringExtra("nickname");

            new GlideImageHelper().loadHeadImage(this, headImageUrl, headImage);
            nicknameEdit.setText(this.nickname);
            // Puts the cursor after the last character so typing appends to the current nickname.
            nicknameEdit.setSelection(nicknameEdit.getText().length());
        }
    }

    @Override
    protected void onBackClicked(View v) {
        super.onBackClicked(v);
        finish();
    }

    private void showPhotoMenu() {
        // Inflated with a null parent, so the popup's size comes from setSize in the builder
        // below.
        View contentView = LayoutInflater.from(this).inflate(R.layout.popup_window_edit_profile_layout, null);

        contentView.findViewById(R.id.tv_take_photo).setOnClickListener(new EditProfileClickListener());
        contentView.findViewById(R.id.tv_choose_photo).setOnClickListener(new EditProfileClickListener());
        contentView.findViewById(R.id.tv_cancel).setOnClickListener(new EditProfileClickListener());
        // rl_upload_avatar_root is the popup's full-screen root, so a tap outside the three
        // options lands on it and closes the menu.
        contentView.findViewById(R.id.rl_upload_avatar_root).setOnClickListener(new EditProfileClickListener());

        popupWindow = new CustomPopupWindow.Builder(this)
                .setContentView(contentView)
                .setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                .build()
                .showAtLocation(rootLayout, Gravity.BOTTOM, 0, ScreenUtils.getBottomOffset(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1004 covers both the gallery grid from openAlbum and the crop screen
        // started after a camera shot; both are used only when they return result code 1004 with
        // an intent.
        if (requestCode == 1004) {
            imageChanged = true;
            if (data == null || resultCode != 1004) {
                return;
            }

            // The picker returns its selection as a serializable list under extra_result_items,
            // and only the first item becomes the avatar.
            ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
            if (images != null && !images.isEmpty()) {
                if (images.size() <= 0) {
                    return;
                }

                this.imagePath = images.get(0).path;
                // Previews the new image at once; nothing is uploaded until Save is tapped.
                new GlideImageHelper().loadHeadImage(this, this.imagePath, headImage);
            }
        } else if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            this.imageChanged = true;
            ImageItem imageItem = new ImageItem();
            // Without a file there is no capture to use; imageChanged is already true, so a Save
            // with an empty imagePath sends only the nickname.
            if (imagePicker.getTakeImageFile() == null) {
                return;
            }

            imageItem.path = StringUtils.toStringOrEmpty(imagePicker.getTakeImageFile().getAbsolutePath());
            imagePicker.clearSelectedImages();
            imagePicker.addSelectedImageItem(0, imageItem, true);

            // With cropping on, the cropped image arrives later through the 1004 branch above. For
            // example, shoot then crop and accept gives imagePath from the crop result, while a
            // crop that returns anything other than 1004 leaves imagePath unchanged.
            if (imagePicker.isCrop()) {
                startActivityForResult(new Intent(EditProfileActivity.this, ImageCropActivity.class), 1004);
            } else {
                ArrayList<ImageItem> images = imagePicker.getSelectedImages();
                if (images != null && !images.isEmpty()) {
                    this.imagePath = images.get(0).path;
                    new GlideImageHelper().loadHeadImage(this, this.imagePath, headImage);
                }
            }
        } else {
            // Any other result, including a camera shot that is not RESULT_OK, reloads the
            // original avatar from the intent so the preview matches what is stored.
            String headImageUrl = getIntent().getStringExtra("headImageUrl");
            new GlideImageHelper().loadHeadImage(this, StringUtils.toStringOrEmpty(headImageUrl), headImage);
        }
    }

    /**
     * Sends the bitmap through ApiRequests.saveHeadImage. On a non-null response it chains
     * straight into saveNickname with the URL the server returns, so one Save tap makes two
     * requests in sequence.
     */
    private void uploadAvatar(final Bitmap bitmap) {
        ApiRequests.saveHeadImage(new MHRCallbackListener<UploadUserAvatarBean>() {
            @Override
            public void onPreExecute() {
                super.onPreExecute();
                EditProfileActivity.this.showLoading();
            }

            @Override
            public Map<String, Object> onAsyncPreParams() {
                Map<String, Object> params = super.onAsyncPreParams();
                // A null bitmap leaves the params without the image entry under key h.
                if (bitmap != null) {
                    InputStream inputStream = BitmapUtil.toPngStream(bitmap, 100);
                    if (inputStream != null) {
                        params.put("h", inputStream);
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                        }
                    }
                }

                return params;
            }

            @Override
            public void onSuccess(UploadUserAvatarBean bean, boolean isCache) {
                EditProfileActivity.this.hideLoading();
                // A null bean ends the flow quietly: loading is hidden, but the nickname is not
                // saved and the screen stays open.
                if (bean == null) {
                    return;
                }

                String headImageUrl = bean.getHeadimageUrl();
                // The nickname request carries the new avatar URL, so modifyUserInfo receives both
                // changes together.
                saveNickname(headImageUrl);
            }

            // Upload errors only hide the loading indicator; no message is shown and the nickname
            // request is never made.
            @Override
            public void onCustomException(String code, String msg) {
                EditProfileActivity.this.hideLoading();
            }

            @Override
            public void onFailure(HttpException e) {
                EditProfileActivity.this.hideLoading();
            }
        });
    }

    /**
     * Sends the trimmed nickname together with headImageUrl, which is empty when no new avatar was
     * uploaded, and finishes the activity on a non-null success response.
     */
    private void saveNickname(String headImageUrl) {
        // Declared final so the error callback below can write the same value back into the field.
        final String nickName = nicknameEdit.getText().toString().trim();
        ApiRequests.modifyUserInfo(headImageUrl, nickName, new MHRCallbackListener<ModifyUserInfoBean>() {
            @Override
            public void onPreExecute() {
                super.onPreExecute();
                EditProfileActivity.this.showLoading();
            }

            @Override
            public void onSuccess(ModifyUserInfoBean bean, boolean isCache) {
                EditProfileActivity.this.hideLoading();
                if (bean == null) {
                    return;
                }

                // upload_success is shown for every successful save, including one that changes
                // only the nickname.
                showToast(getResources().getString(R.string.upload_success));
                finish();
            }

            @Override
            public void onCustomException(String code, String msg) {
                EditProfileActivity.this.hideLoading();
                showToast(msg);
                // Writes back the trimmed value that was sent, dropping any surrounding spaces the
                // user typed, and moves the cursor to the end.
                nicknameEdit.setText(nickName);
                nicknameEdit.setSelection(nicknameEdit.getText().length());
            }

            @Override
            public void onFailure(HttpException e) {
                EditProfileActivity.this.hideLoading();
                // A null exception hides loading without a toast.
                if (e != null) {
                    showToast(StringUtils.toStringOrEmpty(e.getErrorMessage()));
                }
            }
        });
    }

    /**
     * If any of camera, write or read is missing, asks for all three in one request with code
     * 10010; if all are granted, the camera opens immediately.
     */
    private void checkCameraPermission() {
        int permission_camera = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        int permission_write = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int permission_read = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        if (permission_camera != PackageManager.PERMISSION_GRANTED ||
                permission_write != PackageManager.PERMISSION_GRANTED ||
                permission_read != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE},
                    10010);
        } else {
            //调用相机
            openCamera();
        }
    }

    /**
     * When either storage permission is missing, requests the same three permissions under code
     * 10011, so the result array is ordered camera, write, read.
     */
    private void checkStoragePermission() {
        int permission_write = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int permission_read = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        if (permission_write != PackageManager.PERMISSION_GRANTED ||
                permission_read != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE},
                    10011);
        } else {
            //打开相册
            openAlbum();
        }
    }

    /**
     * The captured photo comes back to onActivityResult with request code 1001.
     */
    private void openCamera() {
        // 调用相机
        this.imagePicker.takePicture(this, 1001);
    }

    /**
     * Opens the picker grid, whose result returns with request code 1004.
     */
    private void openAlbum() {
        // 打开相册
        startActivityForResult(new Intent(EditProfileActivity.this, ImageGridActivity.class), 1004);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // For 10010 only the first entry, the camera grant, is checked before the camera
            // opens.
            case 10010: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openCamera();
                } else {
                    showToast(getResources().getString(R.string.unable_to_get_camera_privileges));
                }
                // Returning here means the superclass is not called for 10010, while 10011 breaks
                // out and still reaches super.
                return;
            }
            // Indices 1 and 2 are the write and read grants from the array built in
            // checkStoragePermission, and index 0 is not checked. For example, denied, granted,
            // granted still opens the album.
            case 10011: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 2 && grantResults[1] == PackageManager.PERMISSION_GRANTED
                        && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                    openAlbum();
                } else {
                    showToast(getResources().getString(R.string.unable_to_get_handset_album_privileges));
                }
                break;
            }
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Shown when the nickname contains special characters. Its onCancel puts back the nickname
     * from the intent, discarding the edit.
     */
    private void showInvalidNicknameDialog() {
        final ConfirmDialog confirmDialog = new ConfirmDialog(this,
                getResources().getString(R.string.invalid_nickname),
                getResources().getString(R.string.username_must_consist_only_of_numbers), false);
        confirmDialog.setButtonTexts("Confirm", "");
        confirmDialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onCancel() {
                nicknameEdit.setText(nickname);
                nicknameEdit.setSelection(nicknameEdit.getText().length());

                confirmDialog.dismiss();
            }
        });
        confirmDialog.show();
    }

    /**
     * One id switch handles clicks for every view wired in initViews and showPhotoMenu.
     */
    private class EditProfileClickListener extends ThrottledClickListener {

        @Override
        public void onDebouncedClick(View v) {
            switch (v.getId()) {
                case R.id.tv_take_photo:
                    // Closes the menu before the permission prompt or the camera appears.
                    popupWindow.onDismiss();
                    // Runtime permissions apply from Android 6.0; on older versions they are
                    // granted at install, so the camera opens directly.
                    if (AppUtils.isAtLeastMarshmallow()) {
                        checkCameraPermission();
                    } else {
                        // 调用相机
                        openCamera();
                    }
                    break;
                case R.id.tv_choose_photo:
                    popupWindow.onDismiss();
                    if (AppUtils.isAtLeastMarshmallow()) {
                        //检查存储权限
                        checkStoragePermission();
                    } else {
                        openAlbum();
                    }
                    break;
                case R.id.tv_cancel:
                    // 取消按钮
                    popupWindow.onDismiss();
                    break;
                case R.id.iv_edit_head:
                    // 编辑头像
                    showPhotoMenu();
                    break;
                case R.id.rl_upload_avatar_root:
                    popupWindow.onDismiss();
                    break;
                case R.id.button_forward:
                    // 昵称不合法时弹出提示
                    final String nickName = nicknameEdit.getText().toString().trim();
                    // A nickname with special characters stops the save before any request is
                    // made.
                    if (StringUtils.containsSpecialChar(nickName)) {
                        showInvalidNicknameDialog();
                    } else {
                        // 如果图片有改动，则先上传头像
                        if (imageChanged) {
                            // imageChanged with an empty path happens when a picker or camera
                            // result produced no image; then only the nickname is saved.
                            if (imagePath != null && !imagePath.equals("")) {
                                // decodeFile returns null for a file it cannot read, and
                                // uploadAvatar then sends no image entry.
                                final Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
                                uploadAvatar(bitmap);
                            } else {
                                saveNickname("");
                            }
                        } else {
                            // 没有改动图片
                            saveNickname("");
                        }
                    }
                    break;
            }
        }
    }
}
