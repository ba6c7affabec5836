/*
 * Checks a signed, encrypted rule set and then probes the running device against it, returning a
 * CheckResult code. checkIntegrity first verifies an RSA/SHA-256 signature over everything after
 * the first 256 characters, then decrypts that same part into an XML document. Each probe parses
 * that XML again and runs an XPath query to get its list of prefixes, paths, tags or key-value
 * pairs. The probes run in a fixed order, and the first hit returns -4601, while a run with no
 * hits returns 0. validate passes no Context, so every probe that needs one is skipped on that
 * path.
 */
package device.integrity;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PermissionInfo;
import android.os.Build;
import android.os.Environment;

import app.main.StringLookup;

import org.bouncycastle.crypto.digests.SHA256Digest;

import com.cyvevex.digipass.sdk.utils.utilities.b_2;
import com.cyvevex.digipass.sdk.utils.utilities.e;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.StringReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * All members are static, and the class keeps no per-call state.
 */
public class DeviceIntegrityChecker {
    // Encoded public key, stored in four parts that are joined before use
    private static byte[] pubKeyHeader = new byte[40];
    private static byte[] pubKeyModulusHead = new byte[40];
    private static byte[] pubKeyModulusMid = new byte[40];
    /**
     * The four parts total 40+40+40+42 = 162 bytes, which verifySignature writes in declaration
     * order before parsing them as a public key.
     */
    private static byte[] pubKeyTail = new byte[42];
    private static byte[] aesKey = new byte[32];
    /**
     * wrappedKey and aesKey are the two arguments, in that order, of the b_2.a call in
     * decryptPayload.
     */
    private static byte[] wrappedKey = new byte[16];
    /**
     * Passed with the derived secret to b_2.b in decryptPayload; it is the same for every call.
     */
    private static byte[] iv =  // 16 bytes
            new byte[]{(byte)58, (byte)44, (byte)99, (byte)-124, (byte)114, (byte)-48, (byte)-109, (byte)-112, (byte)-113, (byte)-9, (byte)90, (byte)84, (byte)-50, (byte)-59, (byte)99, (byte)64};

    // The first 256 characters hold the signature, the rest the encrypted rule set
    private static CheckResult checkIntegrity(String s, Context context) {
        // Every XML and IO failure maps to -4605, the same code as a bad signature; any other
        // exception, such as a NumberFormatException, gives -4600 and keeps the exception.
        try {
            // A null input is rejected before any other step.
            if (s == null) {
                return new CheckResult(-4602);
            }
            // The first 256 characters must hold the signature: 255 characters gives -4603, while
            // exactly 256 passes and leaves an empty payload.
            if (s.length() < 256) {
                return new CheckResult(-4603);
            }
            // String.matches needs the whole string to fit the pattern, not just part of it.
            if (!s.matches(StringLookup.get(2757))) {
                return new CheckResult(-4604);
            }
            // The signature is checked first, so a payload that fails verification is never
            // decrypted.
            if (!verifySignature(s)) {
                return new CheckResult(-4605);
            }
            e data2 = decryptPayload(s);
            // A nonzero b() from decryption gets the same code as a failed signature.
            if (data2.b() != 0) {
                return new CheckResult(-4605);
            }
            // The decrypted bytes are turned into text with the platform default charset.
            String message = new String(data2.a());
            // The XPath string must parse to at least 15: 14 gives -4606, and a query that matches
            // nothing yields "", so parseInt throws and the caller gets -4600.
            if (Integer.parseInt(queryString(message, b_2.g(StringLookup.get(2758)))) < 15) {
                return new CheckResult(-4606);
            }
            if (hasSuspiciousStackFrame(message)) {
                return new CheckResult(-4601);
            }
            if (hasRootFiles(message)) {
                return new CheckResult(-4601);
            }
            if (hasTestBuildTags(message)) {
                return new CheckResult(-4601);
            }
            // The context checks skip these probes for validate, which passes null.
            if (context != null && hasHookClassMethod(message, context)) {
                return new CheckResult(-4601);
            }
            if (context != null && hasHookClassValue(message, context)) {
                return new CheckResult(-4601);
            }
            if (context != null && hasSuspiciousPackage(message, context)) {
                return new CheckResult(-4601);
            }
            if (hasWritablePaths(message)) {
                return new CheckResult(-4601);
            }
            if (hasSuspiciousProcess(message)) {
                return new CheckResult(-4601);
            }
            if (context != null && hasSuspiciousPermission(message, context)) {
                return new CheckResult(-4601);
            }
            // The pid list is read once and shared by hasSuspiciousProcessFile and
            // hasTracerProcess.
            ArrayList<Integer> processIds = listProcessIds();
            if (hasSuspiciousProcessFile(message, processIds)) {
                return new CheckResult(-4601);
            }
            // This probe runs only below API level 18 and only when a Context is present.
            if (context != null && Build.VERSION.SDK_INT < 18 && hasTracerProcess(message, context, processIds)) {
                return new CheckResult(-4601);
            }
            // This last probe reads nothing from the rule set.
            if (context != null && hasSuspiciousInstall(context)) {
                return new CheckResult(-4601);
            }
            // Zero is returned only when every probe that ran found nothing.
            return new CheckResult(0);
        }
        catch (XPathExpressionException ex) {
            return new CheckResult(-4605);
        }
        catch (ParserConfigurationException ex2) {
            return new CheckResult(-4605);
        }
        catch (SAXException ex3) {
            return new CheckResult(-4605);
        }
        catch (IOException ex4) {
            return new CheckResult(-4605);
        }
        catch (InterruptedException ex5) {
            return new CheckResult(ex5, -4600);
        }
        catch (Exception ex6) {
            return new CheckResult(ex6, -4600);
        }
    }

    /**
     * The payload passed on is the same substring that verifySignature checked; a nonzero b() from
     * the first call is returned unchanged, so checkIntegrity reports -4605 without running the
     * second call.
     */
    private static e decryptPayload(String s) {
        e deriveSecret = b_2.a(wrappedKey, aesKey);
        if (deriveSecret.b() != 0) {
            return deriveSecret;
        }
        return b_2.b((byte)3, (byte)3, deriveSecret.a(), iv, b_2.a(s.substring(256)));
    }

    /**
     * Two checks not driven by the XML: a fixed file under external storage, and any installed app
     * whose nonLocalizedLabel contains a fixed string. Apps with a null label are skipped.
     */
    private static boolean hasSuspiciousInstall(Context context) {
        if (new File(Environment.getExternalStorageDirectory(), StringLookup.get(2761)).exists()) {
            return true;
        }
        for (ApplicationInfo applicationInfo : context.getPackageManager().getInstalledApplications(9344)) {
            if (applicationInfo.nonLocalizedLabel != null && applicationInfo.nonLocalizedLabel.toString().contains(StringLookup.get(2762))) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when any frame on the current thread's stack has a class name starting with one of the
     * listed prefixes; an empty list gives false.
     */
    private static boolean hasSuspiciousStackFrame(String s) throws IOException, ParserConfigurationException, XPathExpressionException, SAXException {
        List<String> textNodes = queryTextNodes(s, b_2.g(StringLookup.get(2778)));
        for (StackTraceElement stackTraceElement : Thread.currentThread().getStackTrace()) {
            for (String s2 : textNodes) {
                if (stackTraceElement.getClassName().startsWith(s2)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Each listed path is split on a separator, and the last segment, after replacement, becomes
     * the file name. The parent is the path minus that name's length plus one character: a
     * 20-character path with a 4-character name gives a 15-character parent.
     */
    private static boolean hasRootFiles(String s) throws IOException, ParserConfigurationException, XPathExpressionException, SAXException {
        for (String s2 : queryTextNodes(s, b_2.g(StringLookup.get(2782)))) {
            String[] split = s2.split(StringLookup.get(2783));
            String replace = split[split.length - 1].replace(StringLookup.get(2784), StringLookup.get(2785));
            File parent = new File(s2.substring(0, s2.length() - (replace.length() + 1)));
            if (new File(parent, replace).exists()) {
                return true;
            }
            if (replace.endsWith(b_2.g(StringLookup.get(2786)))) {
                // Names with the given suffix are also tried with a marker and the numbers 1 to 10
                // put before the suffix, so up to 11 files are tested per entry.
                for (int i = 1; i <= 10; ++i) {
                    if (new File(parent, replace.replace(b_2.g(StringLookup.get(2786)), StringLookup.get(2787) + i + b_2.g(StringLookup.get(2786)))).exists()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * List.contains uses equals, so Build.TAGS must equal one listed text exactly; a partial match
     * does not count.
     */
    private static boolean hasTestBuildTags(String s) throws IOException, ParserConfigurationException, XPathExpressionException, SAXException {
        return queryTextNodes(s, b_2.g(StringLookup.get(2789))).contains(Build.TAGS);
    }

    /**
     * The first list flags a path that exists and is writable, and the second a path that exists
     * and is readable; one hit in either is enough.
     */
    private static boolean hasWritablePaths(String s) throws IOException, ParserConfigurationException, XPathExpressionException, SAXException {
        Iterator iterator = queryTextNodes(s, b_2.g(StringLookup.get(2791))).iterator();
        while (iterator.hasNext()) {
            File file = new File((String)iterator.next());
            boolean exists = file.exists();
            boolean canWrite = file.canWrite();
            if (exists && canWrite) {
                return true;
            }
        }
        Iterator iterator2 = queryTextNodes(s, b_2.g(StringLookup.get(2792))).iterator();
        while (iterator2.hasNext()) {
            File file2 = new File((String)iterator2.next());
            if (file2.exists() && file2.canRead()) {
                return true;
            }
        }
        return false;
    }

    /**
     * For each pid, reads a per-process file, joins its lines with no separator, lowercases them
     * and tests whether the text starts with any entry of either list. An IOException for one pid
     * skips only that pid.
     */
    private static boolean hasSuspiciousProcessFile(String s, ArrayList<Integer> list) throws IOException, ParserConfigurationException, XPathExpressionException, SAXException {
        List<String> textNodes = queryTextNodes(s, b_2.g(StringLookup.get(2770)));
        List<String> textNodes2 = queryTextNodes(s, b_2.g(StringLookup.get(2771)));
        Iterator<Integer> iterator = list.iterator();
        while (iterator.hasNext()) {
            try {
                File file = new File(b_2.g(StringLookup.get(2772)) + iterator.next() + b_2.g(StringLookup.get(2773)));
                if (file.canRead() && file.isFile()) {
                    StringBuilder sb = new StringBuilder();
                    BufferedReader bufferedReader = new BufferedReader(new FileReader(file));
                    try {
                        while (true) {
                            String line = bufferedReader.readLine();
                            if (line == null) {
                                break;
                            }
                            sb.append(line);
                        }
                    }
                    finally {
                        bufferedReader.close();
                    }
                    // Locale.US keeps lowercasing the same on every device locale, so prefix
                    // matches do not depend on user settings.
                    String lowerCase = sb.toString().toLowerCase(Locale.US);
                    // Empty content is skipped, so an empty list entry cannot match an empty file.
                    if (lowerCase.length() != 0) {
                        Iterator<String> iterator2 = textNodes.iterator();
                        while (iterator2.hasNext()) {
                            if (lowerCase.startsWith(iterator2.next().toLowerCase(Locale.US))) {
                                return true;
                            }
                        }
                        Iterator<String> iterator3 = textNodes2.iterator();
                        while (iterator3.hasNext()) {
                            if (lowerCase.startsWith(iterator3.next().toLowerCase(Locale.US))) {
                                return true;
                            }
                        }
                    }
                }
            }
            catch (IOException ex) {}
        }
        return false;
    }

    /**
     * Fills a ProcessInfo per readable per-pid file, collects the uid of each tracer process and
     * the pid of each third-party one, and returns true when any number in tracerUids also appears
     * in thirdPartyPids.
     */
    private static boolean hasTracerProcess(String s, Context context, ArrayList<Integer> list) throws IOException {
        HashSet thirdPartyPids = new HashSet();
        HashSet tracerUids = new HashSet();
        ArrayList processInfos = new ArrayList();
        for (Integer next : list) {
            File file = new File(b_2.g(StringLookup.get(2763)) + next + b_2.g(StringLookup.get(2764)));
            if (file.canRead() && file.isFile()) {
                ProcessInfo processInfo = new ProcessInfo();
                BufferedReader bufferedReader = new BufferedReader(new FileReader(file));
                try {
                    while (true) {
                        String line = bufferedReader.readLine();
                        if (line == null) {
                            break;
                        }
                        // Value after the last tab of the line
                        String substring = line.substring(line.lastIndexOf(9) + 1);
                        if (line.startsWith(b_2.g(StringLookup.get(2765)))) {
                            // A non-numeric value throws NumberFormatException, which is not
                            // caught here and ends as -4600 in checkIntegrity.
                            processInfo.pid = Integer.valueOf(substring);
                        }
                        else if (line.startsWith(b_2.g(StringLookup.get(2766)))) {
                            processInfo.uid = Integer.valueOf(substring);
                        }
                        else if (line.startsWith(b_2.g(StringLookup.get(2767)))) {
                            // The same value decides isTracer by string equality and is then read
                            // as a uid; getNameForUid gives null for an unknown uid, which makes
                            // isThirdParty false.
                            processInfo.isTracer = substring.equals(StringLookup.get(2768));
                            String name = context.getPackageManager().getNameForUid(Integer.valueOf(substring));
                            processInfo.isThirdParty = (name != null && !name.contains(StringLookup.get(2769)));
                        }
                    }
                }
                finally {
                    // The reader is closed even when parsing a line throws.
                    bufferedReader.close();
                }
                // Fields stay null when their line is missing, so a tracer with no uid line adds
                // null to tracerUids.
                processInfos.add(processInfo);
                if (processInfo.isTracer) {
                    tracerUids.add(processInfo.uid);
                }
                else {
                    // Processes that are neither tracers nor third-party are not recorded in
                    // either set.
                    if (!processInfo.isThirdParty) {
                        continue;
                    }
                    thirdPartyPids.add(processInfo.pid);
                }
            }
        }
        Iterator<Object> iterator2 = tracerUids.iterator();
        while (iterator2.hasNext()) {
            if (thirdPartyPids.contains(iterator2.next())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Loads a class through the app's class loader and looks up a public method taking one String;
     * if either lookup fails, no key is tried and the result is false. For each key, a result
     * equal to the expected value counts as a hit.
     */
    private static boolean hasHookClassMethod(String s, Context context) throws IOException, ParserConfigurationException, XPathExpressionException, SAXException {
        Method declaredMethod = null;
        Class<?> loadClass = null;
        try {
            loadClass = context.getClassLoader().loadClass(b_2.g(StringLookup.get(2774)));
            declaredMethod = loadClass.getMethod(b_2.g(StringLookup.get(2775)), String.class);
        }
        catch (Exception ex) {}
        // The rule set is queried after the lookup, so XML errors still propagate as -4605 even
        // when the class is absent.
        Map<String, String> keyValues = queryKeyValues(s, b_2.g(StringLookup.get(2776)));
        for (String str : keyValues.keySet()) {
            if (loadClass != null && declaredMethod != null) {
                try {
                    // The Class object is passed as the receiver, which is ignored for a static
                    // method; any exception from the call just moves on to the next key.
                    String value = (String)declaredMethod.invoke(loadClass, str);
                    if (keyValues.get(str).equals(value)) {
                        return true;
                    }
                }
                catch (Exception ex2) {
                }
            }
        }
        return false;
    }

    /**
     * Same flow as hasHookClassMethod, but a hit needs only the result to contain the expected
     * value; a null result throws inside the try and skips that key.
     */
    private static boolean hasHookClassValue(String s, Context context) throws IOException, ParserConfigurationException, XPathExpressionException, SAXException {
        Method declaredMethod = null;
        Class<?> loadClass = null;
        try {
            loadClass = context.getClassLoader().loadClass(b_2.g(StringLookup.get(2779)));
            declaredMethod = loadClass.getMethod(b_2.g(StringLookup.get(2780)), String.class);
        }
        catch (Exception ex) {}
        Map<String, String> keyValues = queryKeyValues(s, b_2.g(StringLookup.get(2781)));
        for (String str : keyValues.keySet()) {
            if (loadClass != null && declaredMethod != null) {
                try {
                    if (((String)declaredMethod.invoke(loadClass, str)).contains(keyValues.get(str))) {
                        return true;
                    }
                }
                catch (Exception ex2) {
                }
            }
        }
        return false;
    }

    /**
     * True when any installed package name starts with one of the listed prefixes.
     */
    private static boolean hasSuspiciousPackage(String s, Context context) throws IOException, ParserConfigurationException, XPathExpressionException, SAXException {
        List<String> textNodes = queryTextNodes(s, b_2.g(StringLookup.get(2788)));
        for (ApplicationInfo applicationInfo : context.getPackageManager().getInstalledApplications(0)) {
            for (String s2 : textNodes) {
                if (applicationInfo.packageName.startsWith(s2)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Checks every installed app's declared permission names against the list.
     */
    private static boolean hasSuspiciousPermission(String s, Context context) throws IOException, ParserConfigurationException, XPathExpressionException, SAXException {
        List<String> textNodes = queryTextNodes(s, b_2.g(StringLookup.get(2790)));
        for (ApplicationInfo applicationInfo : context.getPackageManager().getInstalledApplications(128)) {
            try {
                PermissionInfo[] permissions = context.getPackageManager().getPackageInfo(applicationInfo.packageName, 4096).permissions;
                // A null permissions array makes this loop throw NullPointerException, and the
                // catch below turns that into skipping the app.
                for (PermissionInfo permissionInfo : permissions) {
                    if (textNodes.contains(permissionInfo.name)) {
                        return true;
                    }
                }
            }
            catch (Exception ex) {}
        }
        return false;
    }

    /**
     * Runs each key as a command, waits for it, and compares its exit code as text with the value:
     * a value of "0" matches exit code 0.
     */
    private static boolean hasSuspiciousProcess(String s) throws IOException, InterruptedException, ParserConfigurationException, XPathExpressionException, SAXException {
        Map<String, String> keyValues = queryKeyValues(s, b_2.g(StringLookup.get(2793)));
        for (String key : keyValues.keySet()) {
            try {
                Process exec = Runtime.getRuntime().exec(key);
                try {
                    exec.waitFor();
                    if (keyValues.get(key).equals(Integer.toString(exec.exitValue()))) {
                        return true;
                    }
                }
                finally {
                    // The process is destroyed on every path, including when waitFor is
                    // interrupted.
                    exec.destroy();
                }
                continue;
            }
            catch (IOException ex) {}
            // An IOException, for example a command that cannot start, ends the whole loop with
            // false; HashMap order is unspecified, so which keys ran before it can vary.
            break;
        }
        return false;
    }

    private static String queryString(String s, String s2) throws IOException, ParserConfigurationException, XPathExpressionException, SAXException {
        // Every query builds a new factory, compiles the expression and parses the whole XML
        // again.
        return (String)XPathFactory.newInstance().newXPath().compile(s2).evaluate(parseXml(s), XPathConstants.STRING);
    }

    private static NodeList queryNodes(String s, String s2) throws IOException, ParserConfigurationException, XPathExpressionException, SAXException {
        return (NodeList)XPathFactory.newInstance().newXPath().compile(s2).evaluate(parseXml(s), XPathConstants.NODESET);
    }

    /**
     * Returns the text content of each matched node in document order; no match gives an empty
     * list.
     */
    private static List<String> queryTextNodes(String s, String s2) throws IOException, ParserConfigurationException, XPathExpressionException, SAXException {
        ArrayList<String> list = new ArrayList<String>();
        NodeList nodes = queryNodes(s, s2);
        for (int i = 0; i < nodes.getLength(); ++i) {
            list.add(nodes.item(i).getTextContent());
        }
        return list;
    }

    // Maps the text of each node's first child element to the text of its last one
    private static Map<String, String> queryKeyValues(String s, String s2) throws IOException, ParserConfigurationException, XPathExpressionException, SAXException {
        NodeList nodes = queryNodes(s, s2);
        HashMap<String, String> hashMap = new HashMap<String, String>();
        for (int i = 0; i < nodes.getLength(); ++i) {
            NodeList childNodes = nodes.item(i).getChildNodes();
            // Nodes with no child element map the fallback string to itself, and nodes with a
            // single child element map its text to the fallback.
            String s3 = StringLookup.get(2777);
            String s4 = s3;
            boolean b = true;
            for (int j = 0; j < childNodes.getLength(); ++j) {
                Node item = childNodes.item(j);
                if (item instanceof Element) {
                    Element element = (Element)item;
                    if (b) {
                        s3 = element.getTextContent().trim();
                        b = false;
                    }
                    else {
                        s4 = element.getTextContent().trim();
                    }
                }
            }
            // Duplicate keys keep the value from the later node; non-element children and
            // surrounding whitespace are ignored.
            hashMap.put(s3, s4);
        }
        return hashMap;
    }

    private static Document parseXml(String s) throws IOException, ParserConfigurationException, SAXException {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(s)));
    }

    /**
     * Collects entry names that match a pattern as ints; a directory that cannot be read or is not
     * a directory gives an empty list.
     */
    private static ArrayList<Integer> listProcessIds() {
        ArrayList<Integer> list = new ArrayList<Integer>();
        File file = new File(b_2.g(StringLookup.get(2759)));
        if (file.canRead() && file.isDirectory()) {
            for (File file2 : file.listFiles()) {
                String name = file2.getName();
                if (name.matches(StringLookup.get(2760))) {
                    list.add(Integer.valueOf(name));
                }
            }
        }
        return list;
    }

    /**
     * The public entry point; with no Context, only the stack frame, root file, build tag, path,
     * command and per-process file probes run.
     */
    public static CheckResult validate(String s) {
        return checkIntegrity(s, null);
    }

    /**
     * The first 256 characters are the signature and the rest is the signed data, both passed
     * through b_2.a; the verifier is set up with init(false), which means verify, not sign. A key
     * parse failure throws IOException, which checkIntegrity reports as -4605.
     */
    private static boolean verifySignature(String s) throws IOException {
        byte[] data = b_2.a(s.substring(256));
        byte[] signature = b_2.a(s.substring(0, 256));
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byteArrayOutputStream.write(pubKeyHeader);
        byteArrayOutputStream.write(pubKeyModulusHead);
        byteArrayOutputStream.write(pubKeyModulusMid);
        byteArrayOutputStream.write(pubKeyTail);
        org.bouncycastle.crypto.params.AsymmetricKeyParameter decodePublicKey = org.bouncycastle.crypto.util.PublicKeyFactory.createKey(byteArrayOutputStream.toByteArray());
        org.bouncycastle.crypto.signers.RSADigestSigner signer = new org.bouncycastle.crypto.signers.RSADigestSigner(new SHA256Digest());
        signer.init(false, decodePublicKey);
        signer.update(data, 0, data.length);
        return signer.verifySignature(signature);
    }

    /**
     * A holder filled line by line in hasTracerProcess; its Integer fields stay null until their
     * line is read.
     */
    static class ProcessInfo {
        public Integer pid;
        public Integer uid;
        public boolean isTracer;
        public boolean isThirdParty;

        public ProcessInfo() {}
    }
}
