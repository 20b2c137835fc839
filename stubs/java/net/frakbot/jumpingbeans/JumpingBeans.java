/*
 * Stand-in for JumpingBeans (net.frakbot:jumpingbeans, an outside library no registry serves):
 * only the members the app calls. The chosen characters of a TextView jump up and down, one after
 * the other when the wave is on, until stopJumping().
 */
package net.frakbot.jumpingbeans;

import android.animation.ValueAnimator;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.SuperscriptSpan;
import android.view.animation.Interpolator;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public final class JumpingBeans {

    /**
     * Held strongly; JumpingBeans keeps only a weak reference to the TextView.
     */
    private final TextView textView;
    private final CharSequence originalText;
    private final List<JumpingBeansSpan> spans;

    private JumpingBeans(TextView textView, CharSequence originalText, List<JumpingBeansSpan> spans) {
        this.textView = textView;
        this.originalText = originalText;
        this.spans = spans;
    }

    public static Builder with(TextView textView) {
        return new Builder(textView);
    }

    /**
     * Stops the jumping and puts the plain text back.
     */
    public void stopJumping() {
        for (JumpingBeansSpan span : spans) {
            span.stop();
        }
        spans.clear();
        // Puts back the text captured by build(); JumpingBeans itself strips its spans from the
        // current text, which differs when the text changed since.
        CharSequence current = textView.getText();
        if (current instanceof Spanned && ((Spanned) current).getSpans(0, current.length(), JumpingBeansSpan.class).length > 0) {
            textView.setText(originalText);
        }
    }

    public static class Builder {

        private static final int DEFAULT_LOOP_DURATION = 1300;

        private final TextView textView;
        private int startPos;
        private int endPos;
        private boolean wave = true;
        private int loopDuration = DEFAULT_LOOP_DURATION;

        Builder(TextView textView) {
            this.textView = textView;
        }

        /**
         * The characters from startPos (inclusive) to endPos (exclusive) will jump.
         *
         * @throws IndexOutOfBoundsException when the range does not lie within the text
         */
        public Builder makeTextJump(int startPos, int endPos) {
            CharSequence text = textView.getText();
            if (text == null) {
                throw new NullPointerException("The textView text must not be null");
            }
            if (endPos < startPos) {
                throw new IllegalArgumentException("The start position must be smaller than the end position");
            }
            if (startPos < 0) {
                throw new IndexOutOfBoundsException("The start position must be non-negative");
            }
            if (endPos > text.length()) {
                throw new IndexOutOfBoundsException("The end position must be smaller than the text length");
            }
            this.startPos = startPos;
            this.endPos = endPos;
            return this;
        }

        /**
         * true: each character starts a little after the one before it.
         */
        public Builder setIsWave(boolean wave) {
            this.wave = wave;
            return this;
        }

        /**
         * Length in ms of one jump cycle.
         */
        public Builder setLoopDuration(int loopDuration) {
            if (loopDuration < 1) {
                throw new IllegalArgumentException("The loop duration must be bigger than zero");
            }
            this.loopDuration = loopDuration;
            return this;
        }

        public JumpingBeans build() {
            CharSequence text = textView.getText();
            SpannableStringBuilder builder = new SpannableStringBuilder(text);
            List<JumpingBeansSpan> spans = new ArrayList<>();
            int count = endPos - startPos;
            int perCharDelay = count == 0 ? 0 : loopDuration / 3 / count;
            for (int pos = startPos; pos < endPos; pos++) {
                int delay = wave ? perCharDelay * (pos - startPos) : 0;
                JumpingBeansSpan span = new JumpingBeansSpan(textView, loopDuration, delay);
                builder.setSpan(span, pos, pos + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spans.add(span);
            }
            textView.setText(builder);
            for (JumpingBeansSpan span : spans) {
                span.start();
            }
            return new JumpingBeans(textView, text, spans);
        }
    }

    /**
     * Lifts one character by up to half the text size, following its own animator.
     */
    static final class JumpingBeansSpan extends SuperscriptSpan implements ValueAnimator.AnimatorUpdateListener {

        private final TextView textView;
        private final ValueAnimator animator;
        private int shift;

        JumpingBeansSpan(TextView textView, int loopDuration, int startDelay) {
            this.textView = textView;
            animator = ValueAnimator.ofInt(0, (int) (textView.getTextSize() / 2));
            animator.setDuration(loopDuration);
            animator.setStartDelay(startDelay);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setInterpolator(new JumpInterpolator());
            animator.addUpdateListener(this);
        }

        void start() {
            animator.start();
        }

        void stop() {
            animator.removeAllUpdateListeners();
            animator.cancel();
            shift = 0;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            shift = (Integer) animation.getAnimatedValue();
            textView.invalidate();
        }

        @Override
        public void updateDrawState(TextPaint tp) {
            tp.baselineShift -= shift;
        }

        @Override
        public void updateMeasureState(TextPaint tp) {
            tp.baselineShift -= shift;
        }
    }

    /**
     * Up and down in the first half of the cycle, at rest in the second.
     */
    private static final class JumpInterpolator implements Interpolator {
        @Override
        public float getInterpolation(float input) {
            if (input > 0.5f) {
                return 0f;
            }
            return (float) Math.sin(input * 2 * Math.PI);
        }
    }
}
