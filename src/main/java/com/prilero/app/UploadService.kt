/*
 * Runs file uploads in a foreground service. Each start command reads a file path, URL and token
 * from its Intent, posts the ongoing notification and launches a thread that streams the file with
 * an HTTP PUT. Progress replaces notification 1, and the outcome is shown as a completion or
 * failure notification under id 3. runningUploads and lastStartId are shared between the main
 * thread and the upload threads and decide when stopSelf is called.
 */
package com.prilero.app

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Intent
import androidx.core.app.NotificationCompat
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.atomic.AtomicInteger

class UploadService : android.app.Service() {
    // Uploads still running, and the newest start. The service stops when the last upload ends,
    // unless a later start has come in.
    private val runningUploads = AtomicInteger()
    /**
     * Volatile so that upload threads read the id written by the newest onStartCommand on the main
     * thread.
     */
    @Volatile private var lastStartId = 0

    /**
     * Binding is not supported; callers only start the service.
     */
    override fun onBind(intent: Intent?) = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val notificationManager = getSystemService(NotificationManager::class.java)

        // Notification channels exist only from API 26; creating one again with the same id does
        // not make a duplicate.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                "upload_channel",
                "Video Upload",
                NotificationManager.IMPORTANCE_LOW
            )
            notificationManager.createNotificationChannel(channel)
        }


        val notification = NotificationCompat.Builder(this, "upload_channel")
            .setContentTitle("Uploading video")
            .setContentText("Starting upload...")
            .setSmallIcon(android.R.drawable.stat_sys_upload)
            .build()

        notificationManager.notify(
            1,
            notification
        )
        // startForeground runs before the extras are checked, so even a start with missing values
        // meets the startForegroundService requirement.
        startForeground(1, notification)

        val filePath = intent?.getStringExtra("filePath")
        val uploadUrl = intent?.getStringExtra("uploadUrl")
        val token = intent?.getStringExtra("token")
        // stopSelf(id) stops the service only if id matches the newest start, so recording every
        // start, invalid ones included, keeps a finishing upload from stopping a service that has
        // since been started again.
        lastStartId = startId


        // An invalid start stops the service only when no upload is running; otherwise the running
        // uploads stop it as they end.
        if (filePath.isNullOrEmpty() || uploadUrl.isNullOrEmpty() || token.isNullOrEmpty()) {
            if (runningUploads.get() == 0) stopSelf(startId)
            return START_NOT_STICKY
        }
        // Counted before the thread starts, so that no other upload finishing in between can see
        // zero while this one is pending.
        runningUploads.incrementAndGet()

        // Each start gets its own thread, keeping network I/O off the main thread and letting
        // several uploads run at once.
        Thread {

            val file = File(filePath)


            // A missing file ends this upload without opening a connection, yet still decrements
            // the counter, as the finally block below does.
            if (!file.exists()) {
                println("File does not exist: $filePath")
                showFailureNotification("File not found!")
                if (runningUploads.decrementAndGet() == 0) stopSelf(lastStartId)
                return@Thread
            }

            var conn: HttpURLConnection? = null
            try {
                val url = URL(uploadUrl)
                val fileSize = file.length()

                // The long overload of setFixedLengthStreamingMode exists from API 19; it sends
                // fileSize as Content-Length and streams the body instead of buffering it.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                    conn = url.openConnection() as HttpURLConnection
                    conn.setFixedLengthStreamingMode(fileSize)
                } else {
                    conn = url.openConnection() as HttpURLConnection
                }

                conn.doOutput = true
                conn.requestMethod = "PUT"

                conn.addRequestProperty("Content-Type", "application/octet-stream")
                conn.addRequestProperty("Authorization", "Basic $token")

                println("Starting upload")

                file.inputStream().use { input ->
                    conn.outputStream.use { output ->
                        val buffer = ByteArray(4096)
                        var bytesRead: Int
                        var lastPercent = -1

                        while (input.read(buffer).also { bytesRead = it } != -1) {
                            output.write(buffer, 0, bytesRead)
                            // The channel position is the number of bytes read so far. Example:
                            // for a 10,000-byte file, the first 4,096-byte chunk gives 4096 * 100
                            // / 10000 = 40 percent. For an empty file the loop never runs, so the
                            // division is never reached.
                            val uploaded = input.channel.position()
                            val percent = (uploaded * 100 / fileSize).toInt()

                            // Updating only when the whole percent changes gives at most 101
                            // notification updates per upload.
                            if (percent != lastPercent) {
                                lastPercent = percent
                                updateNotification(percent)
                                println("Progress: $percent%")
                            }
                        }
                    }
                }


                // Read only after the output stream is closed, so the whole body has been handed
                // over before waiting for the server's reply.
                val responseCode = conn.responseCode
                println("Upload complete, response code: $responseCode")

                // Any 2xx status counts as success; other statuses and thrown exceptions both end
                // in the failure notification.
                if (responseCode in 200..299) {
                    showCompletionNotification("Video uploaded successfully")
                } else {
                    showFailureNotification("Upload failed: $responseCode")
                }
            } catch (e: Exception) {
                e.printStackTrace()
                showFailureNotification("Upload failed: ${e.message}")
            } finally {
                conn?.disconnect()
                // Stops the service whether the upload succeeded or failed, once no other upload
                // is running.
                if (runningUploads.decrementAndGet() == 0) stopSelf(lastStartId)
            }
        }.start()

        return START_NOT_STICKY

    }

    /**
     * Replaces notification 1 with a determinate bar out of 100; setOngoing keeps the user from
     * swiping it away during the upload.
     */
    private fun updateNotification(progress: Int) {

        val notificationManager = getSystemService(NotificationManager::class.java)


        val updatedNotification = NotificationCompat.Builder(this, "upload_channel")
            .setContentTitle("Uploading video")
            .setContentText("$progress% uploaded")
            .setSmallIcon(android.R.drawable.stat_sys_upload)
            .setProgress(100, progress, false)
            .setOngoing(true)
            .build()

        notificationManager.notify(1, updatedNotification)
    }

    /**
     * Uses id 3, apart from progress id 1, so a newer result replaces an older one.
     */
    private fun showCompletionNotification(message: String) {
        val notificationManager = getSystemService(NotificationManager::class.java)
        notificationManager.cancel(1)

        val completion = NotificationCompat.Builder(this, "upload_channel")
            .setContentTitle(message)
            .setSmallIcon(android.R.drawable.stat_sys_upload_done)
            .setAutoCancel(true)
            .build()

        notificationManager.notify(3, completion)
    }

    /**
     * Shares id 3 with the completion notification, so whichever outcome arrives last is the one
     * shown.
     */
    private fun showFailureNotification(message: String) {
        val notificationManager = getSystemService(NotificationManager::class.java)
        notificationManager.cancel(1)

        val failure = NotificationCompat.Builder(this, "upload_channel")
            .setContentTitle("Upload failed")
            .setContentText(message)
            .setSmallIcon(android.R.drawable.stat_notify_error)
            .setAutoCancel(true)
            .build()

        notificationManager.notify(3, failure)
    }

}
