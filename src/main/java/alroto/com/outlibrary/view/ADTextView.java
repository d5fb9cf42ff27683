package alroto.com.outlibrary.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

import alroto.com.outlibrary.util.UtilUISizeHelper;

/**
 * TextView 文字发光效果
 */

public class ADTextView extends TextView {

    private Paint mFlashPaint;//画笔
    private int mWidth;//view宽度
    private int mHeight;//view高度

    private float offset;//移动位置
    private int size;

    public ADTextView(Context context) {
        super(context);
        init();
    }

    public ADTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * 初始化画笔
     */
    private void init() {

        mFlashPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mFlashPaint.setColor(0xffffffff);
        mFlashPaint.setStyle(Paint.Style.FILL);

        mFlashPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
        size = UtilUISizeHelper.dpTopx(getContext(), 16);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
        mHeight = h;

        LinearGradient mLinearGradient = new LinearGradient(0, 0, size, 0,
                new int[]{0x0dffffff, 0xffffffff, 0x0dffffff},
                null,
                Shader.TileMode.CLAMP);
        mFlashPaint.setShader(mLinearGradient);

        offset = -size * 2;
        startAnim();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();

        canvas.translate(offset, 0.0f);
        canvas.rotate(45);
        canvas.drawRect(0.0f, -mHeight * 2, size, mHeight * 2, mFlashPaint);

        canvas.restore();
    }

    private ValueAnimator animator;

    private void startAnim() {
        // A new size replaces the running loop instead of adding one.
        if (animator != null) {
            animator.removeAllListeners();
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(-size * 2, mWidth * 2);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                offset = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.setStartDelay(2200);//延迟播放
        animator.setDuration(1200);
        animator.start();
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (getWindowToken() != null) {
                    startAnim();
                }
            }
        });
    }
}
