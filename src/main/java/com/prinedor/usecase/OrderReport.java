/*
 * Reports an order event for a phone by forwarding the report type and phone to
 * DataRepository.orderReport and returning its Observable unchanged.
 */
package com.prinedor.usecase;

import com.prinedor.data.entity.ResponseEntity;
import com.prinedor.data.repository.DataRepository;

import io.reactivex.Observable;

public class OrderReport extends UseCase<ResponseEntity, OrderReport.Params> {
    /**
     * Exposed for callers; this class passes any int through as reportType without comparing it to
     * these values.
     */
    public static final int REPORT_TYPE_UNSUBSCRIBE = 0;
    public static final int REPORT_TYPE_SUBSCRIBE = 1;

    @Override
    Observable<ResponseEntity> buildObservable(Params params) {
        Observable<ResponseEntity> mObservable = DataRepository.getInstance().orderReport(params.reportType,params.phone);
        return mObservable;
    }

    public static class Params {
        int reportType;
        String phone;

        public Params(int report, String phone) {
            this.reportType = report;
            this.phone = phone;
        }

        /**
         * Takes the phone first and the report type second, the reverse of the constructor's
         * order, and swaps them into place.
         */
        public static Params params(String phone, int report) {
            return new OrderReport.Params(report,phone);
        }
    }
}
