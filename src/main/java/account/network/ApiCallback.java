/*
 * Narrows Retrofit's Callback to its raw, untyped form, so one implementation can be handed to any
 * AccountApi call.
 */
package account.network;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public interface ApiCallback extends Callback {
    @Override
    void onFailure(Call call, Throwable t);
    @Override
    void onResponse(Call call, Response response);
}
