/*
 * Makes real TLS connections to short-lived HTTPS servers and checks two behaviours. The app's
 * HTTP client stores the first certificate it sees for a key, throws CertificateChangedException
 * for a different certificate, and accepts that certificate once it is stored. The login screen
 * turns such a change into a dialog whose positive button stores the new certificate. server makes
 * a fresh self-signed key pair with keytool on each call, process is ended after every test, and
 * showing polls the main looper for a matching dialog.
 */
package com.zalvono.sylibx.sycertificatemanager.interceptor

import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import com.zalvono.projectkailash.AndroidProcess
import com.zalvono.projectkailash.KailashApp
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.datasource.network.MyHttpClient
import com.zalvono.projectkailash.ui.login.LoginActivity
import com.zalvono.sylibx.sycertificatemanager.CertificateItem
import com.zalvono.sylibx.sycertificatemanager.CertificateStorageManager
import java.io.File
import java.net.InetSocketAddress
import java.nio.file.Files
import java.security.KeyStore
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The certificate pinning of the app's HTTP clients (MyHttpClient), and the sign-in's question
 * when a certificate changed, against HTTPS endpoints on this machine with self-signed
 * certificates made by the JDK's keytool.
 */
@RunWith(RobolectricTestRunner::class)
class SynoCertificateInterceptorTest {

    /**
     * Holds one PKCS12 keystore per common name made by server.
     */
    private val dir: File = Files.createTempDirectory("certs").toFile()
    private val process = AndroidProcess()

    @After
    fun tearDown() = process.end()

    private fun server(commonName: String): HttpsServer {
        val file = File(dir, "$commonName.p12")
        // keytool is taken from the running JDK's java.home, so the test needs a JDK that has
        // bin/keytool.
        val keytool = File(System.getProperty("java.home"), "bin/keytool").path
        // waitFor blocks until keytool exits, and its exit code is checked on the next line.
        val made = ProcessBuilder(keytool, "-genkeypair", "-alias", "nas", "-keyalg", "RSA", "-keysize", "2048",
            "-dname", "CN=$commonName", "-validity", "2", "-storetype", "PKCS12", "-keystore", file.path,
            "-storepass", "secret", "-keypass", "secret").inheritIO().start().waitFor()
        assertEquals("keytool", 0, made)
        val store = KeyStore.getInstance("PKCS12").apply { file.inputStream().use { load(it, "secret".toCharArray()) } }
        val keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm()).apply { init(store, "secret".toCharArray()) }
        // Port 0 lets the system pick a free port, which callers read back from
        // server.address.port.
        return HttpsServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            // Only key managers are given, so the server presents its certificate and the trust
            // managers and random source are the defaults.
            httpsConfigurator = HttpsConfigurator(SSLContext.getInstance("TLS").apply { init(keys.keyManagers, null, null) })
            // Every path answers 200 with no body (length -1).
            createContext("/") { it.sendResponseHeaders(200, -1); it.close() }
            start()
        }
    }

    @Test
    fun trustsTheFirstCertificateOfAnAddressAndRefusesAnotherUntilTrusted() {
        val app = RuntimeEnvironment.getApplication() as KailashApp
        // Certificates are stored under the key "my-nas", not under the host, so both servers
        // count as the same address and the second one looks like a change.
        val client = MyHttpClient.createRegularInstance(app, app.connectionManager.cookieStore, "my-nas")
        fun get(server: HttpsServer) =
            client.newCall(Request.Builder().url("https://127.0.0.1:${server.address.port}/").build()).execute().use { it.code }

        val first = server("nas-a.local")
        assertEquals(200, get(first))
        assertEquals("nas-a.local", CertificateStorageManager.getCertificate("my-nas")?.commonName)
        // Storing happened even though the certificate fails the system's trust check.
        assertFalse("a self-signed certificate is not one the system trusts", CertificateStorageManager.isLegalCertificate())
        first.stop(0)

        val second = server("nas-b.local")
        try {
            get(second)
            fail("a changed certificate is refused")
        } catch (e: SynoCertificateInterceptor.CertificateChangedException) {
            assertEquals("nas-b.local", e.item.commonName)
            assertEquals("nas-a.local", CertificateStorageManager.getCertificate("my-nas")?.commonName)
            // Storing the exception's item is what trusting it amounts to, and the next request
            // then gets 200.
            CertificateStorageManager.addCertificate(e.item)  // the user trusts the new one
        }
        assertEquals(200, get(second))
        second.stop(0)
    }

    @Test
    fun signingInWhereTheCertificateChangedAsksToTrustTheNewOne() {
        val server = server("nas-c.local")
        val address = "127.0.0.1:${server.address.port}"
        val login = process.launch(Robolectric.buildActivity(LoginActivity::class.java))
        // A stored entry for the typed host:port with another common name, so the server's real
        // certificate counts as changed.
        CertificateStorageManager.addCertificate(CertificateItem(address, "nas-old.local", "00", 0L))
        login.findViewById<EditText>(R.id.address).setText(address)
        login.findViewById<EditText>(R.id.account).setText("admin")
        login.findViewById<EditText>(R.id.password).setText("secret")
        login.findViewById<CheckBox>(R.id.cb_https).isChecked = true
        login.findViewById<View>(R.id.login).performClick()

        // Waits for the dialog whose message names the server's actual common name.
        val prompt = showing { it.findViewById<TextView>(android.R.id.message)?.text?.contains("nas-c.local") == true }
        assertNotNull("the sign-in asks to trust the new certificate", prompt)
        prompt!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Runs the work posted by the click before the store is checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("nas-c.local", CertificateStorageManager.getCertificate(address)?.commonName)
        // Trusting signs in again; this server has no API list, so that ends in an error dialog.
        assertNotNull(showing { it !== prompt })
        server.stop(0)
    }

    /**
     * Polls for up to 15 seconds, idling the main looper every 50 ms, and returns null on timeout.
     * Only the latest dialog is examined, so a matching dialog that a newer one covers is missed.
     */
    private fun showing(condition: (AlertDialog) -> Boolean): AlertDialog? {
        val end = System.currentTimeMillis() + 15_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing && condition(it) }?.let { return it }
            Thread.sleep(50)
        }
        return null
    }
}
