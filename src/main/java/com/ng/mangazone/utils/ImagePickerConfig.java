/*
 * Configures the ImagePicker returned by ImagePicker.getInstance and returns it, set up for
 * single-image selection with cropping, a rectangular 800×800 focus box and a 1000×1000 saved
 * output, with images loaded through ImagePickerImageLoader.
 */
package com.ng.mangazone.utils;

import com.mainiway.imagepicker.ImagePicker;
import com.mainiway.imagepicker.view.CropImageView;
import com.ng.mangazone.configuration.ImagePickerImageLoader;

public class ImagePickerConfig {

    public static ImagePicker createImagePicker() {
        ImagePicker pickerManager = ImagePicker.getInstance();
        pickerManager.setImageLoader(new ImagePickerImageLoader());  // 设置图片加载框架
        pickerManager.setMultiMode(false);                           // 是否多选
        pickerManager.setSaveRectangle(true);                        // 是否保存裁剪图片
        pickerManager.setCrop(true);                                 // 是否允许裁剪
        pickerManager.setSelectLimit(1);                             // 选择数
        pickerManager.setStyle(CropImageView.Style.RECTANGLE);       // 裁剪框的形状
        pickerManager.setFocusWidth(800);                            // 裁剪框宽度
        pickerManager.setFocusHeight(800);                           // 裁剪框高度
        pickerManager.setOutPutX(1000);                              // 保存文件的宽度
        pickerManager.setOutPutY(1000);                              // 保存文件的高度
        return pickerManager;
    }
}
