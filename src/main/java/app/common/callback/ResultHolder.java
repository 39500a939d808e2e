/*
 * Declares a nested listener that receives a Response<T> through onResult.
 */
package app.common.callback;

public interface ResultHolder<T> {

    interface ResultListener<T>{
        void onResult(Response<T> response);
    }

}
