/* Stand-in for the billing SDK's native library libmegjb.so, which CmgameApplication loads:
   it only tells the JVM which JNI version it wants. */
int JNI_OnLoad(void *vm, void *reserved)
{
	return 0x00010006; /* JNI_VERSION_1_6 */
}
