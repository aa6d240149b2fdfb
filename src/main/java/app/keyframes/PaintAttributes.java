package app.keyframes;

import billing.BillingEventLogger;
import billing.BillingOverride;
import billing.BillingOverrides;

import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuffXfermode;
import android.os.Build;
import android.os.HandlerThread;
import android.os.Looper;

import blocks.SuspendBlock;

import androidx.media3.common.util.Assertions;

import com.google.android.gms.internal.play_billing.zze;
import com.google.android.gms.internal.play_billing.zzej;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.TimeoutException;
import java.util.function.Consumer;

import kotlin.coroutines.CoroutineContext;

import graphics.BlendModeHelper;
import graphics.ColorFilterWrapper;
import graphics.PaintMappings;
import graphics.PostAction;

import results.SuspendResult;

public final class PaintAttributes implements zzej {
    public Object payload;
    public final Object target;
    public int state;
    public Object attachment;

    public int getFlags() {
        int i = this.state;
        if (i != 2) {
            return i != 3 ? 0 : 512;
        } else {
            return 2048;
        }
    }

    public int getStrokeCap2() {
        Paint.Cap strokeCap = ((Paint) this.target).getStrokeCap();
        int index;
        if (strokeCap == null) {
            index = -1;
        } else {
            index = PaintMappings.$SwitchMap$android$graphics$Paint$Style[strokeCap.ordinal()];
        }
        int cap = 0;
        if (index != 1) {
            if (index != 2) {
                if (index == 3) {
                    cap = 2;
                }
            } else {
                cap = 1;
            }
        }
        return cap;
    }

    public int getStrokeJoin2() {
        Paint.Join strokeJoin = ((Paint) this.target).getStrokeJoin();
        int index;
        if (strokeJoin == null) {
            index = -1;
        } else {
            index = PaintMappings.$SwitchMap$android$graphics$Paint$Join[strokeJoin.ordinal()];
        }
        int join = 0;
        if (index != 1) {
            if (index != 2) {
                if (index == 3) {
                    join = 1;
                }
            } else {
                join = 2;
            }
        }
        return join;
    }

    public Looper acquireLooper() {
        Looper looper;
        synchronized (this.target) {
            if (this.payload == null) {
                Assertions.checkState(this.state == 0 && this.attachment == null);
                HandlerThread thread = new HandlerThread("ExoPlayer:Playback", -16);
                this.attachment = thread;
                thread.start();
                this.payload = ((HandlerThread) this.attachment).getLooper();
            }
            this.state++;
            looper = (Looper) this.payload;
        }
        return looper;
    }

    public void releaseLooper() {
        synchronized (this.target) {
            Assertions.checkState(this.state > 0);
            if (--this.state == 0) {
                HandlerThread thread = (HandlerThread) this.attachment;
                if (thread != null) {
                    thread.quit();
                    this.attachment = null;
                    this.payload = null;
                }
            }
        }
    }

    public void setAlpha2(float f) {
        int rint = (int) ((float) Math.rint((double) (f * 255.0f)));
        Paint paint = (Paint) this.target;
        paint.setAlpha(rint);
    }

    public void setBlendMode(int i) {
        if (!PostAction.isSameBlendMode(this.state, i)) {
            this.state = i;
            if (Build.VERSION.SDK_INT >= 29) {
                BlendModeHelper.INSTANCE.setBlendMode((Paint) this.target, i);
            } else {
                ((Paint) this.target).setXfermode(new PorterDuffXfermode(PostAction.toPorterDuffMode(i)));
            }
        }
    }

    public void setColor2(long j) {
        ((Paint) this.target).setColor(PostAction.toArgb(j));
    }

    public void setColorFilter2(ColorFilterWrapper colorFilterWrapper) {
        this.attachment = colorFilterWrapper;
        ColorFilter colorFilter = null;
        if (colorFilterWrapper != null) {
            colorFilter = colorFilterWrapper.colorFilter;
        }
        ((Paint) this.target).setColorFilter(colorFilter);
    }

    public void setStrokeCap2(int i) {
        Paint.Cap cap;
        if (PostAction.isStrokeCap(i, 2)) {
            cap = Paint.Cap.SQUARE;
        } else if (PostAction.isStrokeCap(i, 1)) {
            cap = Paint.Cap.ROUND;
        } else {
            cap = PostAction.isStrokeCap(i, 0) ? Paint.Cap.BUTT : Paint.Cap.BUTT;
        }
        ((Paint) this.target).setStrokeCap(cap);
    }

    public void setStrokeJoin2(int i) {
        Paint.Join join;
        if (PostAction.isStrokeJoin(i, 0)) {
            join = Paint.Join.MITER;
        } else if (PostAction.isStrokeJoin(i, 2)) {
            join = Paint.Join.BEVEL;
        } else {
            join = PostAction.isStrokeJoin(i, 1) ? Paint.Join.ROUND : Paint.Join.MITER;
        }
        ((Paint) this.target).setStrokeJoin(join);
    }

    public void setStyle2(int i) {
        Paint.Style style;
        if (i == 1) {
            style = Paint.Style.STROKE;
        } else {
            style = Paint.Style.FILL;
        }
        ((Paint) this.target).setStyle(style);
    }

    @Override
    public void zza(Throwable th) {
        if (th instanceof TimeoutException) {
            ((BillingEventLogger) this.attachment).logEvent(114, 28, BillingOverrides.source);
            zze.zzm("BillingClientTesting", "Asynchronous call to Billing Override Service timed out.", th);
        } else {
            ((BillingEventLogger) this.attachment).logEvent(107, 28, BillingOverrides.source);
            zze.zzm("BillingClientTesting", "An error occurred while retrieving billing override.", th);
        }
        ((Runnable) this.payload).run();
    }

    @Override
    public void zzb(Object obj) {
        Integer num = (Integer) obj;
        if (num.intValue() > 0) {
            BillingEventLogger billingEventLogger = (BillingEventLogger) this.attachment;
            int intValue = num.intValue();
            BillingOverride create = BillingOverrides.create(intValue, "Billing override value was set by a license tester.");
            billingEventLogger.logEvent(105, this.state, create);
            ((Consumer) this.target).accept(create);
            return;
        }
        ((Runnable) this.payload).run();
    }

    public PaintAttributes(Paint paint) {
        this.target = paint;
        this.state = 3;
    }

    public PaintAttributes() {
        this.target = new Object();
        this.payload = null;
        this.attachment = null;
        this.state = 0;
    }

    public PaintAttributes(BillingEventLogger billingEventLogger, int i, Consumer consumer, Runnable runnable) {
        this.state = i;
        this.target = consumer;
        this.payload = runnable;
        this.attachment = billingEventLogger;
    }

    public PaintAttributes(KeyframeContentFactory keyframeContentFactory, KeyframeContentFactory keyframeContentFactory2, KeyframeContentFactory keyframeContentFactory3, int i) {
        this.target = keyframeContentFactory;
        this.payload = keyframeContentFactory2;
        this.attachment = keyframeContentFactory3;
        this.state = i;
    }

    public PaintAttributes(int i, String str, int i2, ArrayList arrayList, byte[] bArr) {
        this.target = str;
        this.state = i2;
        this.payload = arrayList == null ? Collections.emptyList() : Collections.unmodifiableList(arrayList);
        this.attachment = bArr;
    }

    public PaintAttributes(int i, CoroutineContext coroutineContext, SuspendBlock suspendBlock, SuspendResult suspendResult) {
        this.target = suspendResult;
        this.state = i;
        this.payload = suspendBlock;
        this.attachment = coroutineContext;
    }
}
