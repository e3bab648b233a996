package com.telvovio.telvovio_service.asynctask;

import com.telvovio.telvovio_service.interfaces.LoginListener;
import com.telvovio.telvovio_service.utils.Constant;

/**
 * Fetches the workshop's accepted (sold) orders for the daily sales report and appends them to
 * Constant.arrayList_frosh, read like the transactions (ItemTransaction, with the factor and its
 * index nested).
 */
public class LoadFrosh extends LoadTransaction {

    public LoadFrosh(LoginListener loginListener) {
        super(loginListener, Constant.URL_FROSH, Constant.arrayList_frosh);
    }
}
