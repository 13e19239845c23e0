/*
 * Keeps the city that the map service reports for recent coordinates, shared as one lazily created
 * instance. LocationTracker calls locate with fixes it accepts, and the reply replaces the stored
 * city; getCity and getCityCode read that field. Creating the instance also registers an account
 * listener with AccountManager.
 */
package com.evnonix.magic.utils.position;

import com.evnonix.magic.account.AccountManager;
import com.evnonix.magic.api.PlaceService;
import com.evnonix.magic.app.AppContainer;
import com.evnonix.magic.model.NewCity;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 城市定位
 */
public final class CityPosition {

    private static CityPosition instance;

    private AccountListener listener;
    private NewCity city;
    private List<Object> pending;
    private boolean active;

    private CityPosition() {
        this.listener = new AccountListener();
        this.pending = new ArrayList<>();
        this.active = true;

        AccountManager.getInstance().addListener(listener);
    }

    /**
     * Creates the single instance on the first call, and with it the AccountManager registration
     * made by the constructor.
     */
    public static CityPosition getInstance() {
        if (instance == null) {
            instance = new CityPosition();
        }
        return instance;
    }

    public final NewCity getCity() {
        return city;
    }

    /**
     * Returns 0 when no city has arrived yet or its address info is missing, so 0 stands for an
     * unknown city.
     */
    public final int getCityCode() {
        return city != null && city.addr_info != null ? city.addr_info.cityId : 0;
    }

    /**
     * Asks the city of the fix and keeps the reply as the current city.
     */
    public final void locate(double latitude, double longitude) {
        // The reply is delivered on the Android main thread, where city is overwritten; on an
        // error the trace is printed and the previous city stays.
        AppContainer.getInstance().getMapRestAdapter().create(PlaceService.class)
                .getLocateCity(latitude, longitude)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(newCity -> city = newCity, Throwable::printStackTrace);
    }

    private final class AccountListener implements AccountManager.AccountListener {
        @Override
        public final void onLogin() {
        }

        @Override
        public final void onLogout() {
        }

        @Override
        public final void onUserInfoChanged() {
            if (AccountManager.getInstance().getUserInfo() != null) {
                if (city != null) {
                    new CityState().code = getCityCode();
                }
            }
        }
    }


    private final class CityState {
        public int code;

        private CityState() {
        }
    }
}
