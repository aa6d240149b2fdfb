package app.playlist.ui;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import app.core2.AppSettings;
import app.core2.CoreSettings;

import app.core3.ActivityUtils;
import app.core3.ResourceStrings;
import app.core3.TextFormatter;

import ads.AdDefaults;

import com.at.BaseApplication;
import com.at.components.options.Options;

import java.util.Locale;

public final class ValueSupplier implements Function0 {
    public final int kind;

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        switch (this.kind) {
            case 0:
                return ResourceStrings.getString("");
            case 1:
                return new String[]{TextFormatter.format(ActivityUtils.resolve("")), TextFormatter.format(ActivityUtils.resolve("")), TextFormatter.format(ActivityUtils.resolve(""))};
            case 2:
                return new String[]{TextFormatter.format(ActivityUtils.resolve("")), TextFormatter.format(ActivityUtils.resolve("")), TextFormatter.format(ActivityUtils.resolve(""))};
            case 3:
                return new String[]{TextFormatter.format(ActivityUtils.resolve("")), TextFormatter.format(ActivityUtils.resolve("")), TextFormatter.format(ActivityUtils.resolve(""))};
            case 4:
                return new String[]{"https://is2-ssl.mzstatic.com/image/thumb/Podcasts114/v4/cb/1c/85/cb1c85c6-66d5-12ed-523f-f19fb211d87f/mza_5622093230606632512.jpg/300x300bb.jpg", "https://is5-ssl.mzstatic.com/image/thumb/Podcasts123/v4/c4/26/c2/c426c202-231b-8587-7b0b-1e8534348288/mza_2531755807306121996.jpg/300x300bb.jpg", "https://images.hearthis.at/c/r/o/_/uploads/9427681/image_track/5234511/w300_h300_q70_m1603264767----cropped_1603264763740.jpg"};
            case 5:
                return new String[]{"https://img.hearthis.at/1/6/6/_/uploads/1108280/image_track/7195845/w300_q70_----1667560108929.jpg", "https://is3-ssl.mzstatic.com/image/thumb/Podcasts115/v4/c3/db/12/c3db12c5-0011-ad27-3865-1b3ba18a2eba/mza_839697858792147784.png/300x300bb.jpg"};
            case 6:
                return new String[]{"https://is2-ssl.mzstatic.com/image/thumb/Podcasts116/v4/64/c5/5a/64c55aa9-c866-defe-c8a9-ccdaa0be7445/mza_16113432649654455648.jpg/300x300bb.jpg", "https://is1-ssl.mzstatic.com/image/thumb/Podcasts112/v4/6c/63/3b/6c633b52-af64-442e-dad9-dc03129ea20d/mza_5405562368514507394.jpg/300x300bb.jpg", "https://is5-ssl.mzstatic.com/image/thumb/Podcasts112/v4/2e/41/39/2e41391d-eb18-fd60-d76f-454f47abb1e8/mza_11259700260695944963.jpeg/300x300bb.jpg", "https://img.hearthis.at/c/r/o/_/uploads/516230/image_track/5860347/w300_q70_m1619369267----cropped_1619369260472.jpg"};
            case 7:
                return new String[]{"https://img.hearthis.at/1/6/4/_/uploads/116982/image_track/6565784/w300_q70_----1644865947951.jpg", "https://is5-ssl.mzstatic.com/image/thumb/Podcasts122/v4/2c/d5/48/2cd54823-0f3b-94e1-22bd-81713b33c1d0/mza_5007025453333586531.jpg/300x300bb.jpg"};
            case 8:
                return ResourceStrings.getString("");
            case 9:
                return ResourceStrings.getString("");
            case 10:
                return ResourceStrings.getString("");
            case 11:
                AppSettings appSettings = BaseApplication.appSettings;
                return Locale.getDefault();
            case 12:
                return unit;
            case 13:
                return new CoreSettings();
            case 14:
                Options.setRecordAudioRationaleAsked(true);
                return unit;
            case 15:
                Options.setNotificationsRationaleAsked(true);
                return unit;
            case 16:
                Options.setWifiOnly(false);
                return unit;
            case 17:
                return new AdDefaults();
            case 18:
                return ResourceStrings.getString("");
            case 19:
                return ResourceStrings.getString("");
            case 20:
                return ResourceStrings.getString("");
            case 21:
                return ResourceStrings.getString("");
            case 22:
                return ResourceStrings.getString("");
            case 23:
                return ResourceStrings.getString("");
            case 24:
                return ResourceStrings.getString("");
            case 25:
                return ResourceStrings.getString("");
            case 26:
                return "Interstitial_Android";
            case 27:
                return ResourceStrings.getString("");
            case 28:
                return ResourceStrings.getString("");
            default:
                return ResourceStrings.getString("");
        }
    }

    public ValueSupplier(int i) {
        this.kind = i;
    }
}
