/*
 * Stores a string and a session id and, when the client runs the request, forwards them with the
 * zzeif field and this request to client.zza. An IllegalStateException from the client is reported
 * as code 2001 through zzbi.
 */
package com.google.android.gms.cast;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.internal.zzaze;

final class zzi extends Cast.zza
{
  private zzab zzeif;
  private String sessionId;
  private String zzeid;

  zzi(Cast.CastApi.zza api, GoogleApiClient googleApiClient, String value, String sessionId, zzab unused)
  {
    super(googleApiClient);
    this.zzeid = value;
    this.sessionId = sessionId;
    this.zzeif = null;
  }

  @Override
  public final void zza(zzaze client)
  {
    try
    {
      client.zza(this.zzeid, this.sessionId, this.zzeif, this);
      return;
    }
    catch (IllegalStateException e)
    {
      zzbi(2001);
    }
  }
}
