/* Stand-in for the matchvs SDK's native library: empty, so that MiguPopstarPlug's loadLibrary succeeds. */
