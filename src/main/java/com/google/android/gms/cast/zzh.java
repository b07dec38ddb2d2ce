/*
 * Stores a string and caller-supplied LaunchOptions and, when run, passes both unchanged to
 * client.zza with this request as the result target. An IllegalStateException from the client is
 * reported as code 2001 through zzbi.
 */
package com.google.android.gms.cast;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.internal.zzaze;

final class zzh extends Cast.zza
{
  private LaunchOptions zzeie;
  private String zzeid;

  zzh(Cast.CastApi.zza api, GoogleApiClient googleApiClient, String value, LaunchOptions options)
  {
    super(googleApiClient);
    this.zzeid = value;
    this.zzeie = options;
  }

  @Override
  public final void zza(zzaze client)
  {
    try
    {
      client.zza(this.zzeid, this.zzeie, this);
      return;
    }
    catch (IllegalStateException e)
    {
      zzbi(2001);
    }
  }
}
