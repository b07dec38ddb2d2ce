/*
 * Keeps one string and, when run, builds fresh LaunchOptions with relaunch-if-running turned off,
 * so an already running receiver app is not restarted. It passes both to client.zza, and an
 * IllegalStateException is reported as code 2001 through zzbi.
 */
package com.google.android.gms.cast;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.internal.zzaze;

final class zzg extends Cast.zza
{
  private String zzeid;

  zzg(Cast.CastApi.zza api, GoogleApiClient googleApiClient, String value)
  {
    super(googleApiClient);
    this.zzeid = value;
  }

  @Override
  public final void zza(zzaze client)
  {
    try
    {
      String str = this.zzeid;
      LaunchOptions options = new LaunchOptions();
      options.setRelaunchIfRunning(false);
      client.zza(str, options, this);
      return;
    }
    catch (IllegalStateException e)
    {
      zzbi(2001);
    }
  }
}
