/* Stand-in for the TongDun native library of the TuiA ad SDK: empty, so that TuiAPlug's loadLibrary succeeds. */
