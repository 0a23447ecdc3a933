/*
 * Checks that CartridgeDAOMapper copies a service deploy request into a CartridgeDAO, and a
 * CartridgeDAO back into a service CartridgeInfoType, with enums, patches and attachments. It also
 * checks that an unknown log level makes the second copy fail. Three more tests cover
 * CartridgeHandler's lookup by key, WSHelper's reading of a stream as text, and AttachmentDAO
 * serialization. Each test builds its inputs by hand. Only the handler test touches shared state,
 * the instance from CartridgeHandler.getInstance, and it removes what it adds.
 */
package oracle.communications.sce.cartridgemanagement.ws.sdk;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URI;
import java.util.Calendar;
import java.util.Collections;

import com.oracle.xmlns.communications.sce.cartridgemanagement.ws.ArrayOfPropertiesType;
import com.oracle.xmlns.communications.sce.cartridgemanagement.ws.AttachmentType;
import com.oracle.xmlns.communications.sce.cartridgemanagement.ws.CartridgeDeployType;
import com.oracle.xmlns.communications.sce.cartridgemanagement.ws.CartridgeInfoType;
import com.oracle.xmlns.communications.sce.cartridgemanagement.ws.CartridgeKeyType;

import org.junit.jupiter.api.Test;

class CartridgeDAOMapperTest {

    /**
     * The request key carries session id "s1", yet the copied key must have none, so the session
     * is dropped on the way into the DAO. The attachment name becomes the DAO filename, and the
     * one property is checked as the joined string "model.a=1".
     */
    @Test
    void aDeployRequestBecomesADaoWithoutItsSessionId() {
        CartridgeKeyType key = new CartridgeKeyType();
        key.setCartridgeName("Cart");
        key.setCartridgeType("EXAMPLE");
        key.setVersionId("1.0");
        key.setSessionId("s1");
        // Written fully qualified because the unqualified PropertyType of this package, read back
        // at the end of the test, is the DAO-side class with the same simple name.
        com.oracle.xmlns.communications.sce.cartridgemanagement.ws.PropertyType property =
                new com.oracle.xmlns.communications.sce.cartridgemanagement.ws.PropertyType();
        property.setName("model.a");
        property.setValue("1");
        ArrayOfPropertiesType properties = new ArrayOfPropertiesType();
        properties.setProperty(new com.oracle.xmlns.communications.sce.cartridgemanagement.ws.PropertyType[] { property });
        AttachmentType attachment = new AttachmentType();
        attachment.setName("Cart.jar");
        attachment.setSwaRefMimeContent(URI.create("cid:Cart"));
        CartridgeDeployType request = new CartridgeDeployType();
        request.setCartridgeKey(key);
        request.setBuildId("b1");
        request.setAttachment(attachment);
        request.setCartridgeProperties(properties);

        CartridgeDAO dao = CartridgeDAOMapper.copyFromCartridgeType(request);
        assertEquals("Cart", dao.getCartridgeKey().getCartridgeName());
        assertNull(dao.getCartridgeKey().getSessionId());
        assertEquals("b1", dao.getBuildId());
        assertEquals("Cart.jar", dao.getAttachment().getFilename());
        PropertyType copied = dao.getCartridgeProperties().iterator().next();
        assertEquals("model.a=1", copied.getName() + "=" + copied.getValue());
    }

    /**
     * In this direction the session id "s1" is kept. assertSame on each enum means the DAO
     * constant maps to the service constant of the same name, while deployedActive is checked
     * through its value "deployed.active". An empty patch list gives a zero-length patch array,
     * not null.
     */
    @Test
    void aDaoBecomesTheServiceTypeWithTheSharedEnumConstants() {
        CartridgeKey key = new CartridgeKey();
        key.setCartridgeName("Cart");
        key.setSessionId("s1");
        CartridgeDAO dao = new CartridgeDAO();
        dao.setCartridgeKey(key);
        dao.setDeploymentState(DeploymentStateType.requestRecieved);
        dao.setDeploymentCommand(DeploymentCommandType.undeploy);
        dao.setDeploymentCommandState(DeploymentCommandStateType.failed);
        dao.setTargetDeploymentState(TargetDeploymentStateType.deployedActive);
        dao.setLastUpdateDate(Calendar.getInstance());
        dao.setPatches(Collections.emptyList());

        CartridgeInfoType info = CartridgeDAOMapper.copyFromCartridgeDAO(dao);
        assertEquals("s1", info.getCartridgeKey().getSessionId());
        assertSame(com.oracle.xmlns.communications.sce.cartridgemanagement.ws.DeploymentStateType.requestRecieved,
                   info.getDeploymentState());
        assertSame(com.oracle.xmlns.communications.sce.cartridgemanagement.ws.DeploymentCommandType.undeploy,
                   info.getDeploymentCommand());
        assertSame(com.oracle.xmlns.communications.sce.cartridgemanagement.ws.DeploymentCommandStateType.failed,
                   info.getDeploymentCommandState());
        assertEquals("deployed.active", info.getTargetDeploymentState().getValue());
        assertEquals(0, info.getPatchHistory().getPatch().length);

        // The same DAO copied without error above, so only the log level with value "verbose"
        // makes the copy throw IllegalArgumentException.
        LogLevel unknown = new LogLevel();
        unknown.setValue("verbose");
        dao.setLogLevel(unknown);
        assertThrows(IllegalArgumentException.class, () -> CartridgeDAOMapper.copyFromCartridgeDAO(dao));
    }

    @Test
    void aPatchKeepsItsAttachment() {
        PatchKey patchKey = new PatchKey();
        patchKey.setPatchName("Fix");
        AttachmentDAO attachment = new AttachmentDAO();
        attachment.setFilename("Fix.jar");
        attachment.setContentId("Fix-1");
        PatchDAO patch = new PatchDAO();
        patch.setPatchKey(patchKey);
        patch.setAttachment(attachment);
        CartridgeDAO dao = new CartridgeDAO();
        dao.setPatches(Collections.singletonList(patch));

        // The DAO content id "Fix-1" comes back as the URI "cid:Fix-1", and the filename "Fix.jar"
        // comes back as the attachment name.
        AttachmentType copied = CartridgeDAOMapper.copyFromCartridgeDAO(dao).getPatchHistory().getPatch()[0].getAttachment();
        assertEquals("Fix.jar", copied.getName());
        assertEquals(URI.create("cid:Fix-1"), copied.getSwaRefMimeContent());
    }

    /**
     * The two keys differ only in version, "1.0" and "1.1", so removing the second while the first
     * stays findable shows that the key match includes the version. The handler instance is shared
     * across the JVM, so the test ends by removing the first one too.
     */
    @Test
    void aCartridgeIsFoundByNameTypeAndVersion() {
        CartridgeHandler handler = CartridgeHandler.getInstance();
        CartridgeDAO[] cartridges = new CartridgeDAO[2];
        for (int i = 0; i < 2; i++) {
            CartridgeKey key = new CartridgeKey();
            key.setCartridgeName("Handled");
            key.setCartridgeType("EXAMPLE");
            key.setVersionId("1." + i);
            cartridges[i] = new CartridgeDAO();
            cartridges[i].setCartridgeKey(key);
            handler.addCartridge(cartridges[i]);
        }
        handler.removeCartridge(cartridges[1].getCartridgeKey());
        assertSame(cartridges[0], handler.findCartridgeByKey(cartridges[0].getCartridgeKey()));
        assertNull(handler.findCartridgeByKey(cartridges[1].getCartridgeKey()));
        handler.removeCartridge(cartridges[0].getCartridgeKey());
    }

    @Test
    void aStreamIsReadAsTextWithCharactersAcrossReads() throws Exception {
        StringBuilder text = new StringBuilder();
        // With a UTF-8 default charset, the 4095 'a's fill bytes 0 to 4094 and the two-byte é
        // takes bytes 4095 and 4096, straddling the 4096-byte boundary. The expected string
        // decodes with the same default charset that getBytes used.
        for (int i = 0; i < 4095; i++) {
            text.append('a');
        }
        text.append("\u00e9\u00fc");
        byte[] bytes = text.toString().getBytes();
        assertEquals(new String(bytes), WSHelper.getInputStreamAsString(new ByteArrayInputStream(bytes)));
    }

    /**
     * A fresh AttachmentDAO has no binary content. After a BufferedDataSource is set and
     * getBinaryContent is called once, the object goes through writeObject and readObject, and the
     * copy's data source must still yield 1, 2, 3.
     */
    @Test
    void anAttachmentKeepsItsBytesThroughSerialization() throws Exception {
        AttachmentDAO attachment = new AttachmentDAO();
        assertNull(attachment.getBinaryContent());
        attachment.setDataSource(new BufferedDataSource(new byte[] { 1, 2, 3 }, "a.jar"));
        attachment.getBinaryContent();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(attachment);
        }
        AttachmentDAO copy = (AttachmentDAO) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertArrayEquals(new byte[] { 1, 2, 3 }, copy.getDataSource().getInputStream().readAllBytes());
    }
}
