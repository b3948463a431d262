// Stand-in for the Umeng update SDK com.umeng.update.UpdateResponse (a found update; never made here).
package com.umeng.update;

public class UpdateResponse {
}
