/*
 * Bridges Flutter to native Android over one method channel. "startUpload" checks for a file path,
 * upload URL and token, copies them into Intent extras and starts UploadService.
 * "getAndroidVersion" returns the OS release string. Each call answers the Dart side exactly once,
 * with success, error or notImplemented.
 */
package com.prilero.app

import android.content.Intent
import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodChannel

class MainActivity : FlutterActivity() {
    private val UPLOAD_CHANNEL = "upload.channel"

    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        // Registers the generated plugins unless the engine is provided by the host
        super.configureFlutterEngine(flutterEngine)

        MethodChannel(flutterEngine.dartExecutor.binaryMessenger, UPLOAD_CHANNEL).setMethodCallHandler { methodCall, result ->
            when (methodCall.method) {
                "startUpload" -> {

                    try {
                        val filePath = methodCall.argument<String>("filePath")
                        val uploadUrl = methodCall.argument<String>("uploadUrl")
                        val token = methodCall.argument<String>("token")
                        println("uri:")
                        println(uploadUrl)

                        // A missing key makes argument return null, so any absent value ends the
                        // call with "ERROR" before a service is started.
                        if (filePath == null || uploadUrl == null || token == null) {
                            result.error("ERROR", "Missing arguments", null)
                            return@setMethodCallHandler
                        }

                        val intent = Intent(this, UploadService::class.java)
                        println("b:")
                        intent.putExtra("filePath", filePath)
                        intent.putExtra("uploadUrl", uploadUrl)
                        intent.putExtra("token", token)

                        // From API 26 the service must be started with startForegroundService,
                        // which obliges it to call startForeground soon after; older versions use
                        // startService.
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                            startForegroundService(intent)
                        } else {
                            startService(intent)
                        }
                        println("c:")

                        // Success only means the service was started, not that the upload
                        // finished.
                        result.success(null)
                    } catch (e: Exception) {
                        result.error("EXCEPTION", e.message, e.stackTraceToString())
                    }
                }
                "getAndroidVersion" -> {
                    result.success("Android ${android.os.Build.VERSION.RELEASE}")
                }
                else -> result.notImplemented()
            }
        }
    }
}
