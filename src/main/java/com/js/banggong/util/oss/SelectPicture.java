/*
 * Wraps the PictureSelector library in static entry points that first ask at runtime for camera
 * and storage-read permission and then open its gallery with a fixed set of options. The uses are
 * a cropped round avatar, one freely cropped image, one uncropped image, several images, videos
 * only, or images and videos together. Each method follows the same path: RxPermissions requests
 * both permissions, and the boolean it emits picks between posting the gallery launch to a Handler
 * and showing a failure toast. Picked files are not returned here, since every method is void; the
 * picker reports them to the calling Activity's result callback under the request code passed in.
 * No state is kept between calls.
 */
package com.js.banggong.util.oss;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import androidx.fragment.app.FragmentActivity;

import com.js.banggong.util.utilcode.ToastUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.language.LanguageConfig;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.ArrayList;

import io.reactivex.functions.Consumer;

/**
 * Desc  选择照片的工具类
 */
public class SelectPicture {
    /**
     * 1. 选择单张头像图片,裁剪并压缩
     * 2. 拍照或者从相册获取图片
     */
    public static void loadHeadImg(final Context context, int aspect_ratio_x, int aspect_ratio_y, int code){
        //初始化动态权限类
        RxPermissions rxPermissions = new RxPermissions((FragmentActivity) context);
        //进行动态权限申请
        rxPermissions
                .request(Manifest.permission.CAMERA,Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    // Receives the single value RxPermissions emits for this request: true only
                    // when both CAMERA and READ_EXTERNAL_STORAGE are granted. Granting just one of
                    // them still lands in the denial branch.
                    @Override
                    public void accept(Boolean granted) {
                        // granted is a boxed Boolean and is unboxed here. The denial branch only
                        // shows a toast and never calls forResult, so the caller receives no
                        // result for code.
                        if (granted) {  //用户同意
                            // new Handler() binds to the Looper of the thread running this
                            // callback and fails if that thread has none. A zero delay still goes
                            // through that Looper's queue, so the picker starts only after this
                            // callback has returned, not inside it.
                            new Handler().postDelayed(new Runnable() {
                                // run executes once, when the queued message is handled, and keeps
                                // context reachable through the anonymous classes until then.
                                @Override
                                public void run() {
                                    // context is cast to Activity here and to FragmentActivity
                                    // above, so callers must pass a FragmentActivity or a
                                    // ClassCastException is thrown. With freeStyleCropEnabled
                                    // false, the crop box keeps aspect_ratio_x:aspect_ratio_y, and
                                    // the circular dim layer shades everything outside a circle.
                                    // For example, 1 and 1 gives a square crop shown as a round
                                    // avatar. The cropped image is compressed at quality 60 and
                                    // delivered under code.
                                    PictureSelector.create((Activity) context)
                                            .openGallery(PictureMimeType.ofImage())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                                            .loadImageEngine(GlideEngine.createGlideEngine())   //加载图片引擎GlideEngine.createGlideEngine()  Glide加载方式 Picasso加载方式 ImageLoader
                                            .selectionMode(PictureConfig.SINGLE)  //单选 或者多选
                                            .imageSpanCount(3)                    //每行显示个数
                                            .isCamera(true)             //列表第一项是否显示相机
                                            .enableCrop(true)   //是否裁剪
                                            .circleDimmedLayer(true) //是否显示椭圆头像 默认矩形图标
                                            .showCropFrame(false)//是否显示裁剪框
                                            .showCropGrid(false)//是否显示裁剪网格线
                                            .freeStyleCropEnabled(false)
                                            .withAspectRatio(aspect_ratio_x,aspect_ratio_y)
                                            .compress(true)                              //图片压缩
                                            .cropCompressQuality(60)                    //裁剪图片质量
                                            .forResult(code);
                                }
                            },0);
                        } else {
                            //用户拒绝权限
                            ToastUtils.showShort("授权失败,无法使用拍照或存储功能");
                        }
                    }
                });
    }


    /**
     * 1. 选择单张图片,可自由裁剪
     * 2. 拍照或者从相册获取图片
     */
    public static void uploadCardPhoto(final Context context, int aspect_ratio_x, int aspect_ratio_y, int code){

        //初始化动态权限类
        RxPermissions rxPermissions = new RxPermissions((FragmentActivity) context);
        //进行动态权限申请
        rxPermissions
                .request(Manifest.permission.CAMERA,Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    // Same permission handling as the avatar picker; only the gallery options
                    // inside run differ.
                    @Override
                    public void accept(Boolean granted) {
                        if (granted) {  //用户同意
                            // The zero-delay post defers the launch past the permission callback,
                            // as in the avatar picker.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Differs from the avatar setup in three options: no circular
                                    // dim layer, a visible crop grid, and free-style crop switched
                                    // on. The crop box therefore starts at
                                    // aspect_ratio_x:aspect_ratio_y, for example 3 and 2 gives a
                                    // 3:2 box, but the user may drag it to another shape. Output
                                    // is still one image, compressed at quality 60.
                                    PictureSelector.create((Activity) context)
                                            .openGallery(PictureMimeType.ofImage())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                                            .loadImageEngine(GlideEngine.createGlideEngine())   //加载图片引擎GlideEngine.createGlideEngine()  Glide加载方式 Picasso加载方式 ImageLoader
                                            .selectionMode(PictureConfig.SINGLE)  //单选 或者多选
                                            .imageSpanCount(3)                    //每行显示个数
                                            .isCamera(true)             //列表第一项是否显示相机
                                            .enableCrop(true)   //是否裁剪
                                            .circleDimmedLayer(false) //是否显示椭圆头像 默认矩形图标
                                            .showCropFrame(false)//是否显示裁剪框
                                            .showCropGrid(true)//是否显示裁剪网格线
                                            .freeStyleCropEnabled(true)
                                            .withAspectRatio(aspect_ratio_x,aspect_ratio_y)
                                            .compress(true)                              //图片压缩
                                            .cropCompressQuality(60)                    //裁剪图片质量
                                            .forResult(code);
                                }
                            },0);
                        } else {
                            //用户拒绝权限
                            ToastUtils.showShort("授权失败,无法使用拍照或存储功能");
                        }
                    }
                });
    }

    /**
     * Single-image overload that takes no aspect ratio and makes no enableCrop call: the user
     * picks or shoots one image, which comes back compressed under code. It uses the same
     * permission request, zero-delay post and denial toast as the other entry points.
     */
    public static void uploadCardPhoto(final Context context, int code){
        //初始化动态权限类
        RxPermissions rxPermissions = new RxPermissions((FragmentActivity) context);
        //进行动态权限申请
        rxPermissions
                .request(Manifest.permission.CAMERA,Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    // Called once with the combined grant result for both permissions.
                    @Override
                    public void accept(Boolean granted) {
                        if (granted) {  //用户同意
                            // Queues the launch on the calling thread's Looper so it runs after
                            // this callback finishes.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Compression is switched on through isCompress rather than
                                    // compress, unlike the other methods. Since no crop or
                                    // aspect-ratio option is set, the image is returned as picked
                                    // or shot, apart from compression.
                                    PictureSelector.create((Activity) context)
                                            .openGallery(PictureMimeType.ofImage())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                                            .loadImageEngine(GlideEngine.createGlideEngine())   //加载图片引擎GlideEngine.createGlideEngine()  Glide加载方式 Picasso加载方式 ImageLoader
                                            .isCompress(true)
                                            .selectionMode(PictureConfig.SINGLE)  //单选 或者多选
                                            .imageSpanCount(3)                    //每行显示个数
                                            .isCamera(true)             //列表第一项是否显示相机
                                            .cropCompressQuality(60)                    //裁剪图片质量
                                            .forResult(code);
                                }
                            },0);
                        } else {
                            //用户拒绝权限
                            ToastUtils.showShort("授权失败,无法使用拍照或存储功能");
                        }
                    }
                });
    }


    /**
     * Multi-image picker. list carries media already chosen and is handed to the picker as its
     * starting selection. maxSize is the upper bound on how many may be picked, and at least one
     * must be chosen before confirming. No selectionMode call is made, so the mode is the
     * library's default.
     */
    public static void uploadMorePhoto(final Context context,ArrayList<LocalMedia> list,int maxSize,int code){

        //初始化动态权限类
        RxPermissions rxPermissions = new RxPermissions((FragmentActivity) context);
        //进行动态权限申请
        rxPermissions
                .request(Manifest.permission.CAMERA,Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    // Same grant handling as the single-image methods; a false value shows the
                    // toast and opens nothing.
                    @Override
                    public void accept(Boolean granted) {
                        if (granted) {  //用户同意
                            // list and maxSize are read only when this queued runnable runs, not
                            // when uploadMorePhoto is called.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // No crop options are set, so every picked image comes back
                                    // compressed but uncropped. maxSelectNum and selectionMedia
                                    // are applied in the same builder, so the cap and the
                                    // preselected items reach the picker together.
                                    PictureSelector.create((Activity) context)
                                            .openGallery(PictureMimeType.ofImage())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                                            .loadImageEngine(GlideEngine.createGlideEngine())   //加载图片引擎GlideEngine.createGlideEngine()  Glide加载方式 Picasso加载方式 ImageLoader
                                            .maxSelectNum(maxSize)           // 最大图片选择数量,int
                                            .selectionMedia(list)               // 已选的图片
                                            .minSelectNum(1)                    // 最小选择数量,int
                                            .imageSpanCount(3)                    //每行显示个数
                                            .isCamera(true)             //列表第一项是否显示相机
                                            .compress(true)                              //图片压缩
                                            .cropCompressQuality(60)                    //裁剪图片质量
                                            .forResult(code);
                                }
                            },0);
                        } else {
                            //用户拒绝权限
                            ToastUtils.showShort("授权失败,无法使用拍照或存储功能");
                        }
                    }
                });
    }

    /**
     * 限制视频的时长,
     * @param second  时长
     */
    public static void uploadVideo(final Context context,int second,int maxSize,int code){
        //初始化动态权限类
        RxPermissions rxPermissions = new RxPermissions((FragmentActivity) context);
        //进行动态权限申请
        rxPermissions
                .request(Manifest.permission.CAMERA,Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    // Same permission flow; only video-related options follow inside run.
                    @Override
                    public void accept(Boolean granted) {
                        if (granted) {  //用户同意
                            // The zero-delay post again moves the launch out of the permission
                            // callback and onto the calling thread's queue.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Opens a videos-only gallery in multiple mode. second both
                                    // hides longer clips and caps camera recording, so second 15
                                    // lists clips up to 15 seconds and stops recording at 15
                                    // seconds. maxVideoSelectNum and minVideoSelectNum both 1 mean
                                    // exactly one video is chosen, even though maxSelectNum is set
                                    // to maxSize. The labels are fixed to Chinese through
                                    // setLanguage, and isReturnEmpty lets the back button leave
                                    // multiple mode.
                                    PictureSelector.create((Activity) context)
                                            .openGallery(PictureMimeType.ofVideo())
                                            .imageEngine(GlideEngine.createGlideEngine())   //加载图片引擎GlideEngine.createGlideEngine()  Glide加载方式 Picasso加载方式 ImageLoader
                                            .selectionMode(PictureConfig.MULTIPLE)  //单选 或者多选
                                            .isCamera(true)             //列表第一项是否显示相机
                                            .isZoomAnim(true)                   //动画效果
                                            .maxSelectNum(maxSize)        // 最大选择数量,int
                                            .minSelectNum(1)               // 最小选择数量,int
                                            .maxVideoSelectNum(1)          // 视频最大选择数量,int
                                            .minVideoSelectNum(1)          // 视频最小选择数量,int
                                            .videoMaxSecond(second)                     // 显示多少秒以内的视频or音频也可适用,int
                                            .recordVideoSecond(second)                  //录制视频秒数
                                            .previewImage(true)                  // 是否可预览图片,true or false
                                            .previewVideo(true)                  // 是否可预览视频,true or false
                                            .enablePreviewAudio(true)            // 是否可播放音频,true or false
                                            .enableCrop(true)
                                            .freeStyleCropEnabled(true)
                                            .circleDimmedLayer(false) //是否显示椭圆头像 默认矩形图标
                                            .showCropFrame(true)//是否显示裁剪框
                                            .showCropGrid(false)//是否显示裁剪网格线
                                            .rotateEnabled(false)                             // 裁剪是否可旋转图片
                                            .scaleEnabled(true)                                // 裁剪是否可放大缩小图片
                                            .isDragFrame(true)                 //是否可拖动裁剪框(固定)
                                            .hideBottomControls(false)         // 是否隐藏uCrop工具栏
                                            .compress(true)                      // 是否压缩 true or false
                                            .videoQuality(1)                // 压缩质量 0 or 1
                                            .isMultipleSkipCrop(true)//多选时跳过裁剪
                                            .isReturnEmpty(true)//多选返回按钮时能退出
                                            .isOriginalImageControl(false)//是否显示原图开关
                                            .setLanguage(LanguageConfig.CHINESE)                // 语言
                                            .isWithVideoImage(false)
                                            .isMaxSelectEnabledMask(true)//启用最大选择蒙层功能
                                            .forResult(code);
                                }
                            },0);
                        } else {
                            //用户拒绝权限
                            ToastUtils.showShort("授权失败,无法使用拍照或存储功能");
                        }
                    }
                });
    }


    /**
     * 上传图片或者视频
     * 限制视频的时长,
     * @param second  时长
     */
    public static void uploadPicOrVideo(final Context context, int second, int maxSize, int aspect_ratio_x, int aspect_ratio_y, int code){
        //初始化动态权限类
        RxPermissions rxPermissions = new RxPermissions((FragmentActivity) context);
        //进行动态权限申请
        rxPermissions
                .request(Manifest.permission.CAMERA,Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    // Called once with the combined grant result for CAMERA and
                    // READ_EXTERNAL_STORAGE.
                    @Override
                    public void accept(Boolean granted) {
                        if (granted) {  //用户同意
                            // As in the other methods, the launch is queued with zero delay rather
                            // than started inside the permission callback.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // ofAll lists images and videos together, and isWithVideoImage
                                    // false keeps one pick from mixing both kinds. videoMinSecond
                                    // 0 and videoMaxSecond second bound the listed clips, so
                                    // second 30 shows clips of 0 to 30 seconds, and recording also
                                    // stops at 30. At most one video may be chosen, while maxSize
                                    // bounds the whole selection. The crop starts at
                                    // aspect_ratio_x:aspect_ratio_y, but free-style crop lets the
                                    // user change it, and isMultipleSkipCrop skips cropping when
                                    // several items are chosen.
                                    PictureSelector.create((Activity) context)
                                            .openGallery(PictureMimeType.ofAll())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                                            .imageEngine(GlideEngine.createGlideEngine())   //加载图片引擎GlideEngine.createGlideEngine()  Glide加载方式 Picasso加载方式 ImageLoader
                                            .selectionMode(PictureConfig.MULTIPLE)  //单选 或者多选
                                            .isCamera(true)             //列表第一项是否显示相机
                                            .isZoomAnim(true)                   //动画效果
                                            .maxSelectNum(maxSize)        // 最大选择数量,int
                                            .minSelectNum(1)               // 最小选择数量,int
                                            .maxVideoSelectNum(1)          // 视频最大选择数量,int
                                            .minVideoSelectNum(1)          // 视频最小选择数量,int
                                            .videoMaxSecond(second)                     // 显示多少秒以内的视频or音频也可适用,int
                                            .videoMinSecond(0)                    //显示多少秒以上的视频or音频也可适用,int
                                            .recordVideoSecond(second)                  //录制视频秒数
                                            .previewImage(true)                  // 是否可预览图片,true or false
                                            .previewVideo(true)                  // 是否可预览视频,true or false
                                            .enablePreviewAudio(true)            // 是否可播放音频,true or false
                                            .enableCrop(true)
                                            .withAspectRatio(aspect_ratio_x, aspect_ratio_y)
                                            .freeStyleCropEnabled(true)
                                            .circleDimmedLayer(false) //是否显示椭圆头像 默认矩形图标
                                            .showCropFrame(true)//是否显示裁剪框
                                            .showCropGrid(false)//是否显示裁剪网格线
                                            .rotateEnabled(false)                             // 裁剪是否可旋转图片
                                            .scaleEnabled(true)                                // 裁剪是否可放大缩小图片
                                            .isDragFrame(true)                 //是否可拖动裁剪框(固定)
                                            .hideBottomControls(false)         // 是否隐藏uCrop工具栏
                                            .compress(true)                      // 是否压缩 true or false
                                            .videoQuality(1)                // 压缩质量 0 or 1
                                            .isMultipleSkipCrop(true)//多选时跳过裁剪
                                            .isReturnEmpty(true)//多选返回按钮时能退出
                                            .isOriginalImageControl(false)//是否显示原图开关
                                            .setLanguage(LanguageConfig.CHINESE)                // 语言
                                            .isWithVideoImage(false)
                                            .isMaxSelectEnabledMask(true)//启用最大选择蒙层功能
                                            .forResult(code);
                                }
                            },0);
                        } else {
                            //用户拒绝权限
                            ToastUtils.showShort("授权失败,无法使用拍照或存储功能");
                        }
                    }
                });
    }
}
