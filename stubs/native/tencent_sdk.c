/*
 * Stand-in for the native libraries that the Tencent channel's SDKs load (libabase, libTDataMaster,
 * libgcloud). Their Java stand-ins in stubs/sdk do the SDKs' work, so these libraries hold nothing:
 * they exist so that System.loadLibrary finds them. The build compiles this file once under each
 * of the three names.
 */
int tencent_sdk_standin;
