/*
 * Declares two callbacks, one to reload the cart and one to report whether loading is in progress.
 */
package cn.prilarix.b2b.homeUI.car;

public interface CartCallback {
    
    void refreshCart();
    
    void onLoadingChanged(boolean is_loading);  
}
