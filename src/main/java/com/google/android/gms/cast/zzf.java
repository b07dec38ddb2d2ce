/*
 * Keeps two strings until the client runs this request, then passes both to client.zza with the
 * request itself as the result target. An IllegalArgumentException or IllegalStateException from
 * that call is reported as code 2001 through zzbi.
 */
package com.google.android.gms.cast;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.internal.zzaze;
import com.google.android.gms.internal.zzazp;

final class zzf extends zzazp
{
  private String zzeic;
  private String message;

  zzf(Cast.CastApi.zza api, GoogleApiClient googleApiClient, String value, String message)
  {
    super(googleApiClient);
    this.zzeic = value;
    this.message = message;
  }

  @Override
  public final void zza(zzaze client)
  {
    try
    {
      client.zza(this.zzeic, this.message, this);
    }
    catch (IllegalArgumentException e)
    {
      zzbi(2001);
    }
    catch (IllegalStateException e)
    {
      zzbi(2001);
    }
  }
}
