// Stand-in for the QQ Connect SDK's session token (the stand-in keeps the session in Tencent itself).
package com.tencent.connect.auth;

public class QQToken {
}
