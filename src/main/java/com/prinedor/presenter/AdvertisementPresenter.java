/*
 * Declares an empty public class with no fields or methods.
 */
package com.prinedor.presenter;

public class AdvertisementPresenter {

}
