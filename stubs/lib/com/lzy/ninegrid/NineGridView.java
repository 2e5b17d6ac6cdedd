// Stand-in for NineGridView (com.lzy.ninegrid): lays out up to 9 of the adapter's images in a grid
// (one image at the single-image size and ratio, four in 2 columns, else 3 columns), loaded through the
// static ImageLoader.
package com.lzy.ninegrid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

public class NineGridView extends ViewGroup {

    public interface ImageLoader {
        void onDisplayImage(Context context, ImageView imageView, String url);
    }

    private static ImageLoader imageLoader;

    private final int gap = (int) (3 * getResources().getDisplayMetrics().density);
    private int singleImageSize = 250;
    private float singleImageRatio = 1f;
    private NineGridViewAdapter adapter;
    private int columns;
    private int cellWidth;
    private int cellHeight;

    public NineGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static void setImageLoader(ImageLoader loader) {
        imageLoader = loader;
    }

    public void setSingleImageSize(int singleImageSize) {
        this.singleImageSize = singleImageSize;
    }

    public void setSingleImageRatio(float singleImageRatio) {
        this.singleImageRatio = singleImageRatio;
    }

    public NineGridViewAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(NineGridViewAdapter adapter) {
        this.adapter = adapter;
        removeAllViews();
        List<ImageInfo> list = adapter.getImageInfo();
        for (int i = 0; i < Math.min(9, list.size()); i++) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Each image gets no click listener here; the library's grid passes taps on an image
            // to the adapter's onImageItemClick, which this stub's adapter does not have.
            addView(imageView);
            imageLoader.onDisplayImage(getContext(), imageView, list.get(i).getThumbnailUrl());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int count = getChildCount();
        int height = 0;
        if (count == 1) {
            columns = 1;
            cellWidth = Math.min(singleImageSize, width);
            cellHeight = (int) (cellWidth / singleImageRatio);
            height = cellHeight;
        } else if (count > 1) {
            columns = count == 4 ? 2 : 3;
            cellWidth = (width - gap * 2) / 3;
            cellHeight = cellWidth;
            int rows = (count + columns - 1) / columns;
            height = rows * cellHeight + (rows - 1) * gap;
        }
        for (int i = 0; i < count; i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(cellHeight, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            int left = getPaddingLeft() + (i % columns) * (cellWidth + gap);
            int top = getPaddingTop() + (i / columns) * (cellHeight + gap);
            getChildAt(i).layout(left, top, left + cellWidth, top + cellHeight);
        }
    }
}
