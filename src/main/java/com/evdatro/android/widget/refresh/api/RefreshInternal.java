package com.evdatro.android.widget.refresh.api;

import android.view.View;

import androidx.annotation.NonNull;

import com.evdatro.android.widget.refresh.constant.SpinnerStyle;
import com.evdatro.android.widget.refresh.listener.OnStateChangedListener;

/** 刷新组件基础接口 */
public interface RefreshInternal extends OnStateChangedListener {

    /**
     * 组件是否支持水平拖动
     *
     * @return true 支持 false 不支持
     */
    boolean isSupportHorizontalDrag();

    /**
     * 获取真实的视图(必须实现)
     *
     * @return 获取真实的视图(必须是继承子View而不是ViewGroup)
     */
    @NonNull
    View getView();

    /**
     * 获取变换方式(必须指定一个) (内部会根据变换方式来处理操作)
     *
     * @return 返回变换方式
     */
    SpinnerStyle getSpinnerStyle();

    /**
     * 设置主题颜色(必须实现)
     *
     * @param primaryColors 主体颜色
     */
    void setPrimaryColors(int... primaryColors);

    /**
     * 初始化(刚刚被创建)
     *
     * @param kernel         RefreshKernel 核心接口(用于完成一些关键性操作)
     * @param height         内容高度
     * @param extendHeight  (kernel.requestDrawBackgroundForXxxx(height) 变换的高度范围内将会向背景提供拖动的百分比) 注:RefreshHeader 为 Header的高度 RefreshFooter 为 Footer 的高度
     */
    void onInitialized(@NonNull RefreshKernel kernel, int height, int extendHeight);

    /**
     * 手指拖动下拉(会连续多次调用)
     *
     * @param isDragging  true 手指正在拖动 false 回弹动画
     * @param percent     下拉的百分比(值 = offset/footerHeight) 1.percent < 1 手指拉动但是还没有到manualLoadFooter触发的距离 2.percent
     *                    >= 1 手指拉动并且超过manualLoadFooter触发的距离
     * @param offset      下拉的像素偏移量 0 <= offset
     * @param height      Footer的高度
     * @param extendHeight  Footer超出偏移量高度(maxDragHeight - footerHeight)
     */
    void onMoving(
            boolean isDragging, float percent, int offset, int height, int extendHeight);

    /**
     * 释放阶段(会调用一次)
     *
     * @param height        Footer的高度
     * @param extendHeight  Footer超出偏移量高度(maxDragHeight - footerHeight)
     */
    void onReleased(@NonNull RefreshLayout layout, int height, int extendHeight);

    /**
     * 开始动画(会调用一次)
     *
     * @param height        Footer的高度
     * @param extendHeight  Footer超出偏移量高度(maxDragHeight - footerHeight)
     */
    void onStartAnimator(@NonNull RefreshLayout layout, int height, int extendHeight);

    /**
     * 动画结束(会调用一次)
     *
     * @param success 数据是否成功刷新或加载
     * @return 完成动画所需时间 如果返回 Integer.MAX_VALUE 将会中断动作（比如 返回一个二楼的动画时间）
     */
    int onFinish(@NonNull RefreshLayout layout, boolean success);

    /**
     * 进入水平拖动状态(会调用一次)
     *
     * @param percentX    水平拖动百分比  percentX = offsetX / Header.getView().getMeasuredWidth() (这里需要横向拖动的Header时作为依据)
     * @param offsetX     水平拖动像素偏移量 (Header.getView().getTranslationX())
     * @param offsetMax   最大水平拖动像素偏移量几倍于[offsetX]
     */
    void onHorizontalDrag(float percentX, int offsetX, int offsetMax);
}
