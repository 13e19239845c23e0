/*
 * Stateless shared flatMap function that turns a recognition result into a one-item observable of
 * its licence field. A null licence is emitted as a null item, and a null result throws inside the
 * flatMap.
 */
package com.evnonix.magic.page.create_order.licence.recognize;

import com.evnonix.magic.api.SupportApi;
import com.evnonix.magic.model.DrivingLicence;

import rx.Observable;
import rx.functions.Func1;

final class LicenceResultFunc implements Func1<SupportApi.RecognizeLicenceResult, Observable<DrivingLicence>> {

    private static final LicenceResultFunc INSTANCE = new LicenceResultFunc();

    @Override public final Observable<DrivingLicence> call(SupportApi.RecognizeLicenceResult result) {
        return Observable.just(result.licence);
    }

    private LicenceResultFunc() {
    }

    public static Func1<SupportApi.RecognizeLicenceResult, Observable<DrivingLicence>> getInstance() {
        return INSTANCE;
    }
}
