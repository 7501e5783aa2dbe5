package app.service;

import android.os.Build;

import com.razerdp.annotations.modules.ServiceImpl;

import app.ads.splash3.AdLauncher;
import app.main.framework.message.registry.control.AccelerationController;

@ServiceImpl
public class WindowServiceImpl implements AccelerationController {
    @Override
    public void setAcceleration(boolean isRequestAd) {
        AdLauncher.getInstance().requestInterstitial(isRequestAd);
    }

    @Override
    public void enableAcceleration() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            AdLauncher.getInstance().showSplashDialog();
    }
}
