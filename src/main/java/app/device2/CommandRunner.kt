/*
 * Runs an external command and returns its stdout as UTF-8 text, throwing CommandException
 * whenever the command writes anything to stderr. executeDefault wraps one string as a single
 * argument for execute. Stdout is collected on a background FutureTask thread while the calling
 * thread reads stderr, and both outputs are logged at debug level.
 */
package app.device2

import app.crypto.StringDecoder
import app.crypto.StringDecryptor
import app.util2.LogUtils
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.util.concurrent.ExecutionException
import java.util.concurrent.FutureTask

public object CommandRunner {
    @Throws(IOException::class, CommandException::class)
    public fun executeDefault(command: String): String {
        // The whole string becomes the program name, so it is not split on spaces into arguments.
        val args = arrayOf(command)
        return execute(args)
    }

    // Runs the command, fails on any stderr output, otherwise returns stdout.
    @Throws(IOException::class, CommandException::class)
    public fun execute(command: Array<String>): String {
        val process = Runtime.getRuntime().exec(command)
        // stdout is read alongside stderr, so a child filling its stdout pipe does not block
        val stdout = FutureTask { BufferedReader(InputStreamReader(process.inputStream, Charsets.UTF_8)).readText() }
        Thread(stdout).start()
        val errorStream = process.errorStream
        val charset = Charsets.UTF_8
        val reader = BufferedReader(InputStreamReader(errorStream, charset))
        // readText blocks until the child closes stderr, which usually happens when it exits.
        val errorOutput = reader.readText()
        val errorMessage = StringDecoder.decode(byteArrayOf(), 148) + errorOutput
        LogUtils.logDebug(StringDecryptor.decrypt2(byteArrayOf(), 186), errorMessage)
        // Any stderr output, even a warning, fails the call, and stdout from that run is not
        // returned.
        if (errorOutput.length > 0) {
            throw CommandException(errorOutput)
        }
        // Rethrows the reader thread's own failure, so an IOException surfaces as declared rather
        // than wrapped in ExecutionException.
        val normalOutput = try { stdout.get() } catch (e: ExecutionException) { throw e.cause ?: e }
        val outputMessage = StringDecryptor.decrypt2(byteArrayOf(), 185) + normalOutput
        LogUtils.logDebugTraced(StringDecoder.decode(byteArrayOf(), 125), outputMessage)
        return normalOutput
    }

    /**
     * Its message is the full stderr text of the failed command.
     */
    public class CommandException(
        message: String
    ) : Exception(message)
}
