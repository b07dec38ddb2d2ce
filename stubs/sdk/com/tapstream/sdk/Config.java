// Stand-in for com.tapstream.sdk.Config (Tapstream attribution, an outside SDK that no registry here
// serves): only the members the app calls.
package com.tapstream.sdk;

public class Config {
}
