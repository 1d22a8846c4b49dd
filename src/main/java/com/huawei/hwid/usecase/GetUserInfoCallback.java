/*
 * Sends the result of a user-info request back to the use case that owns it. On success it starts
 * the use case's cookie-based request. On failure it passes the status to the use case's callback,
 * but first turns the two listed server codes into one local status, 4099.
 */
package com.huawei.hwid.usecase;

import android.os.Bundle;

import com.huawei.callback.RequestCallback;
import com.huawei.hwid.core.helper.handler.ErrorStatus;
import com.huawei.hwid.core.logging.LogManager;

final class GetUserInfoCallback
  implements RequestCallback
{
  final GetUserInfoUseCase useCase;
  
  private GetUserInfoCallback(GetUserInfoUseCase getUserInfoUseCase)
  {
    useCase = getUserInfoUseCase;
  }
  
  GetUserInfoCallback(GetUserInfoUseCase getUserInfoUseCase, byte unused)
  {
    this(getUserInfoUseCase);
  }
  
  @Override
  public final void onFailure(ErrorStatus errorStatus)
  {
    // When the status is null, nothing is passed on to the use case's callback.
    if (errorStatus != null)
    {
      LogManager.debug("GetUserInfoUseCase", "sterror.code ");
      // Both codes mean the session token is no longer valid
      if ((errorStatus.getErrorCode() == 70002016) || (errorStatus.getErrorCode() == 70002015))
      {
        useCase.mCallback.onFailure(new ErrorStatus(4099, "token invalid"));
        return;
      }
      useCase.mCallback.onFailure(errorStatus);
    }
  }
  
  @Override
  public final void onSuccess(Bundle bundle)
  {
    // The bundle is not read. Success only moves the use case on to requestWithCookie.
    useCase.requestWithCookie();
  }
}
