/*
 * Exposes cartridge management operations as a SOAP web service and hands each one to an adapter
 * chosen by cartridge type. Each operation first looks the type up in
 * CartridgeManagementAdapterFactoryRegistry and, only when that yields nothing, in
 * AdapterFactoryRegistry; an exception from either lookup counts as not found. Request types are
 * copied into SDK objects (keys, DAOs, property lists, attachments), the adapter is called, and
 * its result is copied back into the response type. Failures are logged and surfaced as the
 * operation's own fault type, mostly built by getFault with error severity and the request's
 * cartridge key. Apart from the logger and a message prefix, the class keeps no state between
 * requests.
 */
package oracle.communications.platform.cartridgemanagement.service;

import com.oracle.xmlns.communications.sce.cartridgemanagement.ws.ArrayOfCartridgeInfoType;
import com.oracle.xmlns.communications.sce.cartridgemanagement.ws.ArrayOfLogItemType;
import com.oracle.xmlns.communications.sce.cartridgemanagement.ws.ArrayOfPropertiesType;
import com.oracle.xmlns.communications.sce.cartridgemanagement.ws.AttachmentType;
import com.oracle.xmlns.communications.sce.cartridgemanagement.ws.CancelCartridgeOperationFaultType;
import com.oracle.xmlns.communications.sce.cartridgemanagement.ws.CancelCartridgeOperationRequestType;
import com.oracle.xmlns.communications.sce.cartridgemanagement.ws.CancelCartridgeOperationResponseType;
import com.oracle.xmlns.communications.sce.cartridgemanagement.ws.CancelOperationStatus;
import com.oracle.xmlns.communications.sce.cartridgemanagement.ws.CartridgeDeployType;
import com.oracle.xmlns.communications.sce.cartridgemanagement.ws.CartridgeExportType;
import com.oracle.xmlns.communications.sce.cartridgemanagement.ws.CartridgeFaultType;
import com.oracle.xmlns.communications.sce.cartridgemanagement.ws.CartridgeInfoType;
import com.oracle.xmlns.communications.sce.cartridgemanagement.ws.CartridgeKeyType;
import com.oracle.xmlns.communications.sce.cartridgemanagement.ws.DeployCartridgeFaultType;
import com.oracle.xmlns.communications.sce.cartridgemanagement.ws.DeployCartridgeRequestType;
import com.oracle.xmlns.communications.sce.cartridgemanagement.ws.DeployCartridgeResponseType;
import com.oracle.xmlns.communications.sce.cartridgemanagement.ws.DeploymentCommandStateType;
import com.oracle.xmlns.communications.sce.cartridgemanagement.ws.ExportCartridgeFaultType;
import com.oracle.xmlns.communications.sce.cartridgemanagement.ws.ExportCartridgeRequestType;
import com.oracle.xmlns.communications.sce.cartridgemanagement.ws.ExportCartridgeResponseType;
import com.oracle.xmlns.communications.sce.cartridgemanagement.ws.GetCartridgeListFaultType;
import com.oracle.xmlns.communications.sce.cartridgemanagement.ws.GetCartridgeListRequestType;
import com.oracle.xmlns.communications.sce.cartridgemanagement.ws.GetCartridgeListResponseType;
import com.oracle.xmlns.communications.sce.cartridgemanagement.ws.GetCartridgeLogsFaultType;
import com.oracle.xmlns.communications.sce.cartridgemanagement.ws.GetCartridgeLogsRequestType;
import com.oracle.xmlns.communications.sce.cartridgemanagement.ws.GetCartridgeLogsResponseType;
import com.oracle.xmlns.communications.sce.cartridgemanagement.ws.GetEnvironmentVersionFaultType;
import com.oracle.xmlns.communications.sce.cartridgemanagement.ws.GetEnvironmentVersionRequestType;
import com.oracle.xmlns.communications.sce.cartridgemanagement.ws.GetEnvironmentVersionResponseType;
import com.oracle.xmlns.communications.sce.cartridgemanagement.ws.LogItemType;
import com.oracle.xmlns.communications.sce.cartridgemanagement.ws.PatchCartridgeFaultType;
import com.oracle.xmlns.communications.sce.cartridgemanagement.ws.PatchCartridgeRequestType;
import com.oracle.xmlns.communications.sce.cartridgemanagement.ws.PatchCartridgeResponseType;
import com.oracle.xmlns.communications.sce.cartridgemanagement.ws.PatchDeployType;
import com.oracle.xmlns.communications.sce.cartridgemanagement.ws.Severity;
import com.oracle.xmlns.communications.sce.cartridgemanagement.ws.UndeployCartridgeFaultType;
import com.oracle.xmlns.communications.sce.cartridgemanagement.ws.UndeployCartridgeRequestType;
import com.oracle.xmlns.communications.sce.cartridgemanagement.ws.UndeployCartridgeResponseType;

import java.net.URISyntaxException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;

import javax.jws.HandlerChain;
import javax.jws.WebService;

import oracle.communications.platform.cartridgemanagement.common.AdapterFactoryRegistry;
import oracle.communications.platform.cartridgemanagement.domain.EnvironmentInfo;
import oracle.communications.platform.cartridgemanagement.interfaces.CartridgeManagementAdapter;
import oracle.communications.sce.cartridgemanagement.ws.CartridgeManagementWSPort;
import oracle.communications.sce.cartridgemanagement.ws.sdk.AttachmentDAO;
import oracle.communications.sce.cartridgemanagement.ws.sdk.CartridgeDAO;
import oracle.communications.sce.cartridgemanagement.ws.sdk.CartridgeDAOMapper;
import oracle.communications.sce.cartridgemanagement.ws.sdk.CartridgeKey;
import oracle.communications.sce.cartridgemanagement.ws.sdk.CartridgeLogType;
import oracle.communications.sce.cartridgemanagement.ws.sdk.PatchDAO;
import oracle.communications.sce.cartridgemanagement.ws.sdk.PatchKey;
import oracle.communications.sce.cartridgemanagement.ws.sdk.PropertyType;
import oracle.communications.sce.cartridgemanagement.ws.sdk.WSHelper;
import oracle.communications.sce.cartridgemanagement.ws.sdk.adapter.CartridgeManagementAdapterBean;
import oracle.communications.sce.cartridgemanagement.ws.sdk.adapter.CartridgeManagementAdapterFactoryRegistry;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import weblogic.jws.WLHttpTransport;

/**
 * Endpoint class for the CartridgeManagementWSPort interface; the handler chain named here is
 * applied to its calls, and the transport annotation sets the context path, service URI and port
 * name under which it is published.
 */
@HandlerChain(file = "HandlerConfig.xml", name = "SimpleChain")
@WebService(serviceName = "CartridgeManagementWebService", targetNamespace = "http://xmlns.oracle.com/communications/sce/cartridgemanagement/ws", endpointInterface = "oracle.communications.sce.cartridgemanagement.ws.CartridgeManagementWSPort")
@WLHttpTransport(contextPath = "cartridge", serviceUri = "wsapi", portName = "CartridgeManagementWebServicePort")
public class CartridgeManagementWSPortImpl implements CartridgeManagementWSPort {
    /**
     * Shared by every operation; getProperties also logs each incoming request property here at
     * info level.
     */
    private static final Log log = LogFactory.getLog(CartridgeManagementWSPortImpl.class);
    /**
     * Prefix of the not-found message; each operation appends the cartridge type it looked up, so
     * the fault description names the type that no adapter answered for.
     */
    private static final String adapterNotFoundMsg = "Unable to find Cartridge adapter, make sure adapter application is deployed and active for ";

    /**
     * Unlike the other operations, an unknown cartridge type is not an error here: the response
     * holds an empty cartridge array, so callers cannot tell an unknown type from a type that has
     * no cartridges.
     */
    @Override
    public GetCartridgeListResponseType getCartridgeList(GetCartridgeListRequestType getCartridgeListRequest) throws GetCartridgeListFaultType {
        log.info("getCartridgeList");
        // Created before the lookup so that both the not-found branch and the adapter branch fill
        // the same response object.
        GetCartridgeListResponseType getCartridgeListResponse = new GetCartridgeListResponseType();
        CartridgeDAO[] cartridgeDAOType;

        try {
            // A null request makes this throw; the NullPointerException is caught by the generic
            // handler below and becomes a fault carrying only its message.
            String cartridge_type = getCartridgeListRequest.getCartridgeType();
            CartridgeManagementAdapter adapters = null;

            CartridgeManagementAdapterBean adapterBean = null;

            // First choice of adapter; an exception from this registry is treated the same as no
            // registration, so the second registry is still tried.
            try {
                adapterBean = CartridgeManagementAdapterFactoryRegistry.getInstance().getAdapterBean(cartridge_type);
            } catch (Exception e) {
                adapterBean = null;
            }

            // The second registry is consulted only when the first returns nothing, so a type
            // registered in both always goes to the bean adapter.
            if (adapterBean == null) {
                try {
                    adapters = AdapterFactoryRegistry.getInstance().getAdapterBean(cartridge_type);
                } catch (Exception e) {
                    adapters = null;
                }
            }

            // Both lookups failed; the answer is an empty but non-null array rather than a fault.
            if ((adapterBean == null) && (adapters == null)) {
                log.debug("Cannot find adapter " + getCartridgeListRequest.getCartridgeType());
                ArrayOfCartridgeInfoType array = new ArrayOfCartridgeInfoType();
                array.setCartridge(new CartridgeInfoType[0]);

                getCartridgeListResponse.setCartridges(array);
            }
            else {

                Collection records = null;
                // Exactly one of the two adapters is non-null here, because this branch is reached
                // only when a lookup succeeded and the second lookup runs only when the first did
                // not.
                if (adapterBean != null) {
                    records = adapterBean.getCartridgeList(getProperties(getCartridgeListRequest.getOperationProperties()));
                }
                else {
                    if (adapters != null)
                        records = adapters.getCartridgeList(getProperties(getCartridgeListRequest.getOperationProperties()));
                }
                log.debug("After Call getCartridgeList");

                // If the adapter returns null instead of a collection this throws a
                // NullPointerException, and an element that is not a CartridgeDAO makes toArray
                // throw ArrayStoreException; both end as a GetCartridgeListFaultType.
                cartridgeDAOType = (CartridgeDAO[])
                        records.
                                toArray(new CartridgeDAO[0]);

                // The result array keeps the adapter's order, one converted entry per DAO; an
                // empty collection gives a zero-length array.
                CartridgeInfoType[] cartridgeInfoType = new CartridgeInfoType[cartridgeDAOType.length];

                for (int i = 0; i < cartridgeDAOType.length; i++)
                {
                    cartridgeInfoType[i] = CartridgeDAOMapper.copyFromCartridgeDAO(cartridgeDAOType[i]);
                }
                ArrayOfCartridgeInfoType array = new ArrayOfCartridgeInfoType();
                array.setCartridge(cartridgeInfoType);

                getCartridgeListResponse.setCartridges(array);

            }

        } catch (GetCartridgeListFaultType ex) {
            // A list fault reaching this handler is logged with its description, or the type name
            // when that is null, and rethrown unchanged so its details reach the caller.
            log.error(ex.getMessage());
            log.error(ex.getDescription()==null?"GetCartridgeListFaultType":ex.getDescription(),ex);
            throw ex;
        } catch (Exception ex) {
            // Any other exception becomes a GetCartridgeListFaultType holding only the message; no
            // cartridge key is attached and the stack trace is not logged here.
            log.error(ex.getMessage());

            throw new GetCartridgeListFaultType(
                    ex.getMessage());
        }

        return getCartridgeListResponse;
    }

    /**
     * Deploy copies the request cartridge into a CartridgeDAO, attaches the converted archive with
     * a generated content id and returns the key the adapter assigns, including its session id,
     * the same field that cancelCartridgeOperation and getCartridgeLogs copy from their request
     * keys.
     */
    @Override
    public DeployCartridgeResponseType deployCartridge(DeployCartridgeRequestType deployCartridgeRequest) throws DeployCartridgeFaultType {
        DeployCartridgeResponseType deployCartridgeResponse = new DeployCartridgeResponseType();
        // The faults below name this key, which is null when the request has no cartridge.
        CartridgeKeyType requestKey = deployCartridgeRequest.getCartridge() == null ? null :
                                      deployCartridgeRequest.getCartridge().getCartridgeKey();

        try {
            // The request must carry a cartridge and a cartridge key. If either is missing, the
            // NPE is caught below and ends as a deploy fault.
            String cartridge_type = deployCartridgeRequest.getCartridge().getCartridgeKey().getCartridgeType();
            CartridgeManagementAdapter adapters = null;

            CartridgeManagementAdapterBean adapterBean = null;

            try {
                // Same lookup order as getCartridgeList: the bean registry first, with any
                // registry exception swallowed so the second registry is still tried.
                adapterBean = CartridgeManagementAdapterFactoryRegistry.getInstance().getAdapterBean(cartridge_type);
            } catch (Exception e) {
                adapterBean = null;
            }

            if (adapterBean == null) {
                try {
                    adapters = AdapterFactoryRegistry.getInstance().getAdapterBean(cartridge_type);
                } catch (Exception e) {
                    adapters = null;
                }
            }

            // Not finding an adapter is an error for deploy; this plain Exception is caught below
            // and wrapped into a DeployCartridgeFaultType whose description is the prefix followed
            // by the type, e.g. the prefix then "typeA" for a cartridge type of "typeA".
            if ((adapters == null) && (adapterBean == null))

                throw new Exception(
                        adapterNotFoundMsg +
                                cartridge_type);

            log.debug("get adapater");

            CartridgeDeployType cartridgeDeployType = deployCartridgeRequest.getCartridge();
            // The mapper builds the DAO from the deploy fields; the attachment is set on it
            // separately below because it needs conversion and a content id first.
            CartridgeDAO cartridgeDAO = CartridgeDAOMapper.copyFromCartridgeType(cartridgeDeployType);
            log.debug("get cartridgedao");

            // The single request attachment is wrapped in a one-element array because the helper
            // converts arrays. Only element 0 of the result is used, so the helper must return at
            // least one entry or the read below throws and the request ends as a deploy fault.
            AttachmentType[] attachmentType = new AttachmentType[1];
            attachmentType[0] = cartridgeDeployType.getAttachment();
            log.debug("start to call adapter deployCartridge");

            AttachmentDAO[] attachmentDAO;

            // Checked exceptions from this block, such as a URISyntaxException, are handled by
            // their own catch below but end in the same fault shape as any other error.
            attachmentDAO = WSHelper.convertAttachmentTypeToAttachment(attachmentType).
                    toArray(new AttachmentDAO[0]);

            log.debug("converted attachment data source" + attachmentDAO[0].getDataSource());
            log.debug("converted attachment file name" + attachmentDAO[0].getFilename());

            // The content id is the cartridge name, a hyphen and the current time in milliseconds,
            // e.g. name "Foo" at time 1000 gives "Foo-1000"; two deploys of the same name within
            // one millisecond get the same id.
            String contentId =
                    cartridgeDeployType.getCartridgeKey().getCartridgeName() + "-" + Long.toString(System.currentTimeMillis());
            attachmentDAO[0].setContentId(contentId);

            cartridgeDAO.setAttachment(attachmentDAO[0]);
            log.debug("about to call adapter to deploy Cartridge");

            CartridgeKey cartridgeKey = null;

            // Only one adapter is non-null; the bean from the first registry wins when both
            // registries could serve the type.
            if (adapterBean != null) {
                cartridgeKey = adapterBean.deployCartridge(cartridgeDAO, getProperties(deployCartridgeRequest.getDeployProperties()));
            }
            else if (adapters != null) {
                cartridgeKey = adapters.deployCartridge(cartridgeDAO, getProperties(deployCartridgeRequest.getDeployProperties()));
            }


            // This log line dereferences the returned key, so an adapter returning null ends as a
            // deploy fault, not as a response without a key.
            log.info("Deploying " +
                            cartridgeKey.getCartridgeName() + "-" +
                            cartridgeKey.getVersionId() + "-" +
                            cartridgeKey.getSessionId());

            // The response key is built from the adapter's key, including the session id it
            // assigned, not echoed from the request.
            deployCartridgeResponse.setCartridgeKey(convertToCartridgeKeyType
                    (cartridgeKey));

        } catch (URISyntaxException e) {
            // URISyntaxException and RemoteException are logged by message only and wrapped with
            // the request key; apart from logging they are handled exactly like the generic
            // Exception branch.
            log.error(e.getMessage());

            throw new DeployCartridgeFaultType(getFault(requestKey, e.getMessage()));
        } catch (RemoteException e) {
            log.error(e.getMessage());

            throw new DeployCartridgeFaultType(getFault(requestKey, e.getMessage()));
        } catch (DeployCartridgeFaultType ex) {
            // A DeployCartridgeFaultType reaching this handler is logged with its description, or
            // the type name when that is null, and rethrown unchanged instead of being wrapped
            // again.
            log.error(ex.getMessage());
            log.error(ex.getFault().getDescription()==null?"DeployCartridgeFaultType":ex.getFault().getDescription(),ex);
            throw ex;
        } catch (Exception ex) {
            log.error(ex.getMessage());

            throw new DeployCartridgeFaultType(getFault(requestKey,
                    ex.getMessage()));
        }

        return deployCartridgeResponse;
    }

    /**
     * Undeploy passes name, type and version to the adapter, not the request's session id, and
     * returns the key the adapter gives back.
     */
    @Override
    public UndeployCartridgeResponseType undeployCartridge(UndeployCartridgeRequestType undeployCartridgeRequest) throws UndeployCartridgeFaultType {
        UndeployCartridgeResponseType undeployCartridgeResponse = new UndeployCartridgeResponseType();
        // This log line reads the request key before the try, so a request without a cartridge key
        // fails with a NullPointerException that is not turned into an UndeployCartridgeFaultType.
        log.info("undeployCartridge " +
                undeployCartridgeRequest.getCartridgeKey().getCartridgeName() + "-" +
                undeployCartridgeRequest.getCartridgeKey().getVersionId());

        try {
            CartridgeKeyType cartridgeKey = undeployCartridgeRequest.getCartridgeKey();
            String cartridge_type = cartridgeKey.getCartridgeType();
            CartridgeManagementAdapter adapters = null;

            CartridgeManagementAdapterBean adapterBean = null;

            try {
                adapterBean = CartridgeManagementAdapterFactoryRegistry.getInstance().getAdapterBean(cartridge_type);
            } catch (Exception e) {
                adapterBean = null;
            }

            if (adapterBean == null) {
                try {
                    adapters = AdapterFactoryRegistry.getInstance().getAdapterBean(cartridge_type);
                } catch (Exception e) {
                    adapters = null;
                }
            }

            if ((adapters == null) && (adapterBean == null))

                throw new Exception(
                        adapterNotFoundMsg +
                                cartridge_type);
            
            // The session id is left unset on this key; undeploy and patch omit it, while cancel,
            // log retrieval and export pass it on to the adapter.
            CartridgeKey key = new CartridgeKey();
            key.setCartridgeName(cartridgeKey.getCartridgeName());
            key.setCartridgeType(cartridgeKey.getCartridgeType());
            key.setVersionId(cartridgeKey.getVersionId());

            CartridgeKey undeployKey = null;

            // The adapter's returned key, not the one sent, is what the response reports.
            if (adapterBean != null)
                undeployKey = adapterBean.undeployCartridge(key, getProperties(undeployCartridgeRequest.getUndeployProperties()));
            else if (adapters != null)
                undeployKey = adapters.undeployCartridge(key, getProperties(undeployCartridgeRequest.getUndeployProperties()));
            
            // convertToCartridgeKeyType dereferences the key, so a null result from the adapter
            // surfaces as an UndeployCartridgeFaultType.
            undeployCartridgeResponse.setCartridgeKey(convertToCartridgeKeyType(undeployKey));
        } catch (RemoteException e) {
            log.error(e.getMessage());

            // Faults built here carry the original request key, not any key the adapter returned.
            throw new UndeployCartridgeFaultType(getFault(undeployCartridgeRequest.getCartridgeKey(), e.getMessage()));
        } catch (UndeployCartridgeFaultType ex) {
            log.error(ex.getMessage());
            log.error(ex.getFault().getDescription()==null?"UndeployCartridgeFaultType":ex.getFault().getDescription(),ex);
            throw ex;
        } catch (Exception ex) {
            log.error(ex.getMessage());

            throw new UndeployCartridgeFaultType(getFault(undeployCartridgeRequest.getCartridgeKey(),
                    ex.getMessage()));
        }

        return undeployCartridgeResponse;
    }

    /**
     * Cancel identifies the operation by the full key including session id and returns the
     * adapter's status unchanged; a null status from the adapter is set on the response as it is.
     */
    @Override
    public CancelCartridgeOperationResponseType cancelCartridgeOperation(CancelCartridgeOperationRequestType cancelCartridgeOperationRequest) throws CancelCartridgeOperationFaultType {
        CancelCartridgeOperationResponseType cancelCartridgeOperationResponse = new CancelCartridgeOperationResponseType();
        // Read outside the try, as in undeploy: a missing key throws a NullPointerException
        // instead of a CancelCartridgeOperationFaultType.
        log.info("cancelCartridgeOperation " +
                cancelCartridgeOperationRequest.getCartridgeKey().getCartridgeName() + "-" +
                cancelCartridgeOperationRequest.getCartridgeKey().getVersionId());

        try {
            CartridgeKeyType cartridgeKey = cancelCartridgeOperationRequest.getCartridgeKey();
            
            String cartridge_type = cartridgeKey.getCartridgeType();
            CartridgeManagementAdapter adapters = null;

            CartridgeManagementAdapterBean adapterBean = null;

            try {
                adapterBean = CartridgeManagementAdapterFactoryRegistry.getInstance().getAdapterBean(cartridge_type);
            } catch (Exception e) {
                adapterBean = null;
            }

            if (adapterBean == null) {
                try {
                    adapters = AdapterFactoryRegistry.getInstance().getAdapterBean(cartridge_type);
                } catch (Exception e) {
                    adapters = null;
                }
            }

            // With no adapter the result is a fault whose description is the not-found prefix
            // followed by the type.
            if ((adapters == null) && (adapterBean == null))

                throw new Exception(
                        adapterNotFoundMsg +
                                cartridge_type);
            
            CartridgeKey key = new CartridgeKey();
            key.setCartridgeName(cartridgeKey.getCartridgeName());
            key.setCartridgeType(cartridgeKey.getCartridgeType());
            key.setVersionId(cartridgeKey.getVersionId());
            // The session id is the field undeploy omits; cancel passes it through so the adapter
            // receives the whole key from the request.
            key.setSessionId(cartridgeKey.getSessionId());
           
            CancelOperationStatus status = null;
            if (adapterBean != null)
                status = adapterBean.cancelCartridgeOperation(key, getProperties(cancelCartridgeOperationRequest.getOperationProperties()));
            else if (adapters != null)
                status = adapters.cancelCartridgeOperation(key, getProperties(cancelCartridgeOperationRequest.getOperationProperties()));
            
            // The status is passed through without a check, so the response says whatever the
            // adapter decided.
            cancelCartridgeOperationResponse.setStatus(status);

        } catch (RemoteException e) {
            log.error(e.getMessage());

            throw new CancelCartridgeOperationFaultType(getFault(cancelCartridgeOperationRequest.getCartridgeKey(), e.getMessage()));
        } catch (CancelCartridgeOperationFaultType ex) {
            log.error(ex.getMessage());
            log.error(ex.getFault().getDescription()==null?"CancelCartridgeOperationFaultType":ex.getFault().getDescription(),ex);
            throw ex;
        } catch (Exception ex) {
            log.error(ex.getMessage());

            throw new CancelCartridgeOperationFaultType(getFault(cancelCartridgeOperationRequest.getCartridgeKey(),
                    ex.getMessage()));
        }
        return cancelCartridgeOperationResponse;
    }

    /**
     * Patch builds a PatchDAO from the request patch (build id, name, version and converted
     * attachment) and asks the adapter to apply it to the cartridge named by name, type and
     * version; the adapter's returned key forms the response.
     */
    @Override
    public PatchCartridgeResponseType patchCartridge(PatchCartridgeRequestType patchCartridgeRequest) throws PatchCartridgeFaultType {

        // These reads and the PatchKey set-up run before the try, so a request without a cartridge
        // key or patch ends in an unchecked NullPointerException rather than a
        // PatchCartridgeFaultType.
        CartridgeKeyType cartridgeKey = patchCartridgeRequest.getCartridgeKey();
        PatchDeployType patchDeployType = patchCartridgeRequest.getPatch();

        PatchDAO pdao = new PatchDAO();

        PatchKey pkey = new PatchKey();
        pkey.setBuildId(patchDeployType.getBuildId());
        pkey.setPatchName(patchDeployType.getPatchName());
        pkey.setVersionId(patchDeployType.getVersionId());
        pdao.setPatchKey(pkey);

        String cartridge_type = cartridgeKey.getCartridgeType();

        PatchCartridgeResponseType patchCartridgeResponse = new PatchCartridgeResponseType();

        try {
            CartridgeManagementAdapter adapters = null;

            CartridgeManagementAdapterBean adapterBean = null;

            try {
                adapterBean = CartridgeManagementAdapterFactoryRegistry.getInstance().getAdapterBean(cartridge_type);
            } catch (Exception e) {
                adapterBean = null;
            }

            if (adapterBean == null) {
                try {
                    adapters = AdapterFactoryRegistry.getInstance().getAdapterBean(cartridge_type);
                } catch (Exception e) {
                    adapters = null;
                }
            }

            // Unlike most operations, the not-found case is logged here before throwing, and the
            // generic handler logs the same message again.
            if ((adapters == null) && (adapterBean == null)) {
                log.error(
                        adapterNotFoundMsg +
                                cartridge_type);
                throw new Exception(
                        adapterNotFoundMsg +
                                cartridge_type);
            }
            // The session id is not copied; the adapter sees name, type and version only.
            CartridgeKey key = new CartridgeKey();

            key.setCartridgeName(cartridgeKey.getCartridgeName());
            key.setCartridgeType(cartridgeKey.getCartridgeType());
            key.setVersionId(cartridgeKey.getVersionId());
            
            // The attachment is converted only after an adapter is found, so with no adapter the
            // fault reports the missing adapter even when the attachment would also fail.
            setPatchAttachment(patchDeployType,pdao);

            CartridgeKey patchKey = null;

            if (adapterBean != null) {
                patchKey = adapterBean.patchCartridge(key,pdao,getProperties(patchCartridgeRequest.getDeployProperties()));
            }
            else if (adapters != null) {
                patchKey = adapters.patchCartridge(key,pdao,getProperties(patchCartridgeRequest.getDeployProperties()));
            }
            // A null key from the adapter makes the conversion throw, which ends as a
            // PatchCartridgeFaultType.
            patchCartridgeResponse.setCartridgeKey(convertToCartridgeKeyType(patchKey));

        } catch (RemoteException e) {
            log.error(e.getMessage());

            throw new PatchCartridgeFaultType(getFault(patchCartridgeRequest.getCartridgeKey(), e.getMessage()));

        } catch (PatchCartridgeFaultType ex) {
            log.error(ex.getMessage());
            log.error(ex.getFault().getDescription()==null?"PatchCartridgeFaultType":ex.getFault().getDescription(),ex);
            throw ex;

        } catch (Exception ex) {
            log.error(ex.getMessage());
            throw new PatchCartridgeFaultType(getFault(patchCartridgeRequest.
                    getCartridgeKey(), ex.getMessage()));
        }

        return patchCartridgeResponse;
    }


    /**
     * Returns the adapter's log for the key including its session id; when the adapter reports the
     * deployment command as failed, the call answers with a fault holding the joined log messages
     * instead of the log.
     */
    @Override
    public GetCartridgeLogsResponseType getCartridgeLogs(GetCartridgeLogsRequestType getCartridgeLogsRequest) throws GetCartridgeLogsFaultType {

        GetCartridgeLogsResponseType getCartridgeLogsResponse = new GetCartridgeLogsResponseType();

        CartridgeManagementAdapter adapters = null;

        CartridgeManagementAdapterBean adapterBean = null;
        try {

            // A missing cartridge key throws here, inside the try, so it ends as a fault whose key
            // is null.
            CartridgeKeyType cartridgeKey = getCartridgeLogsRequest.getCartridgeKey();
            String cartridge_type = cartridgeKey.getCartridgeType();
            
            try {
                adapterBean = CartridgeManagementAdapterFactoryRegistry.getInstance().getAdapterBean(cartridge_type);
            } catch (Exception e) {
                adapterBean = null;
            }

            if (adapterBean == null) {
                try {
                    adapters = AdapterFactoryRegistry.getInstance().getAdapterBean(cartridge_type);
                } catch (Exception e) {
                    adapters = null;
                }
            }

            if ((adapters == null) && (adapterBean == null))

                throw new Exception(
                        adapterNotFoundMsg +
                                cartridge_type);
            
            CartridgeKey key = new CartridgeKey();
            key.setCartridgeName(cartridgeKey.getCartridgeName());
            key.setCartridgeType(cartridgeKey.getCartridgeType());
            key.setVersionId(cartridgeKey.getVersionId());
            key.setSessionId(cartridgeKey.getSessionId());

            // If the adapter returns null, the state check below throws a NullPointerException
            // that ends as a GetCartridgeLogsFaultType.
            CartridgeLogType cartridgeLog = null;

            if (adapterBean != null)
                cartridgeLog = adapterBean.getCartridgeLogs(key, getProperties(getCartridgeLogsRequest.getLoggingProperties()));
            else if (adapters != null) {
                cartridgeLog = adapters.getCartridgeLogs(key, getProperties(getCartridgeLogsRequest.getLoggingProperties()));
            }
            // the adapter's log object is handed on as the web service log type
            if (cartridgeLog.getDeploymentCommandState() == 
                DeploymentCommandStateType.failed)
                throw new GetCartridgeLogsFaultType(getFault(getCartridgeLogsRequest.getCartridgeKey(),
                        getLogMessages(cartridgeLog.getLogItems())));
            
            // Reached for every state except failed, including a null state; the adapter's object
            // is returned as it is.
            getCartridgeLogsResponse.setCartridgeLog(cartridgeLog);

        } catch (RemoteException e) {
            log.error(e.getMessage());

            throw new GetCartridgeLogsFaultType(getFault(getCartridgeLogsRequest.getCartridgeKey(), e.getMessage()));
        } catch (GetCartridgeLogsFaultType ex) {
            // The failed-state fault thrown above lands here, is logged with its joined messages
            // and rethrown unchanged rather than wrapped by the generic handler.
            log.error(ex.getMessage());
            log.error(ex.getFault().getDescription()==null?"GetCartridgeLogsFaultType":ex.getFault().getDescription(),ex);
            throw ex;
        } catch (Exception ex) {
            log.error(ex.getMessage());

            throw new GetCartridgeLogsFaultType(getFault(getCartridgeLogsRequest.getCartridgeKey(), ex.getMessage()));
        }

        return getCartridgeLogsResponse;
    }

    /**
     * Export converts the request key, session id included, asks the adapter for the cartridge and
     * returns its key, build id and archive attachment.
     */
    @Override
    public ExportCartridgeResponseType exportCartridge(ExportCartridgeRequestType exportCartridgeRequest) throws ExportCartridgeFaultType {
        ExportCartridgeResponseType exportResponse = new ExportCartridgeResponseType();

        try {
            // A missing request key makes the conversion throw inside the try, giving a fault with
            // a null key.
            CartridgeKey cartridgeKey = convertToCartridgeKey(exportCartridgeRequest.getCartridgeKey());
            
            String cartridge_type = cartridgeKey.getCartridgeType();
            CartridgeManagementAdapter adapters = null;

            CartridgeManagementAdapterBean adapterBean = null;

            try {
                adapterBean = CartridgeManagementAdapterFactoryRegistry.getInstance().getAdapterBean(cartridge_type);
            } catch (Exception e) {
                adapterBean = null;
            }

            if (adapterBean == null) {
                try {
                    adapters = AdapterFactoryRegistry.getInstance().getAdapterBean(cartridge_type);
                } catch (Exception e) {
                    adapters = null;
                }
            }

            if ((adapters == null) && (adapterBean == null))

                throw new Exception(
                        adapterNotFoundMsg +
                                cartridge_type);

            log.debug("exportCartridge:Get adapter=" + adapters);

            CartridgeDAO cartridgeDAO = null;

            if (adapterBean != null)
                cartridgeDAO = adapterBean.exportCartridge(cartridgeKey, getProperties(exportCartridgeRequest.getExportProperties()));
            else if (adapters != null) {
                cartridgeDAO = adapters.exportCartridge(cartridgeKey, getProperties(exportCartridgeRequest.getExportProperties()));
            }

            CartridgeExportType cartridgeExportType = new CartridgeExportType();
            // The response key comes from the exported DAO rather than the request; a null DAO, or
            // a DAO with no key, throws here and ends as an ExportCartridgeFaultType.
            cartridgeExportType.setCartridgeKey(convertToCartridgeKeyType(cartridgeDAO.getCartridgeKey()));
            cartridgeExportType.setBuildId(cartridgeDAO.getBuildId());
            // WSHelper builds the web service attachment from the DAO; any exception it raises
            // also ends as an export fault.
            cartridgeExportType.setAttachment(WSHelper.getCartridgeAttachment(cartridgeDAO));
            exportResponse.setCartridge(cartridgeExportType);

        } catch (RemoteException e) {
            log.error(e.getMessage());

            throw new ExportCartridgeFaultType(getFault(exportCartridgeRequest.getCartridgeKey(), e.getMessage()));
        } catch (ExportCartridgeFaultType ex) {
            log.error(ex.getMessage());
            log.error(ex.getFault().getDescription()==null?"ExportCartridgeFaultType":ex.getFault().getDescription(),ex);
            throw ex;
        } catch (Exception ex) {
            log.error(ex.getMessage());

            throw new ExportCartridgeFaultType(getFault(exportCartridgeRequest.getCartridgeKey(), ex.getMessage()));
        }

        return exportResponse;
    }

    /**
     * Returns the name and version the adapter reports for the environment of the given cartridge
     * type; the request carries only a type, not a cartridge key.
     */
    @Override
    public GetEnvironmentVersionResponseType getEnvironmentVersion(GetEnvironmentVersionRequestType getEnvironmentVersionRequest) throws GetEnvironmentVersionFaultType {

        GetEnvironmentVersionResponseType response = new GetEnvironmentVersionResponseType();
        
        try {
            CartridgeManagementAdapter adapters = null;

            CartridgeManagementAdapterBean adapterBean = null;
            
            // A null request throws here and again in the generic handler below when it builds the
            // fault key, so that second NullPointerException leaves the method unwrapped.
            String cartridge_type = getEnvironmentVersionRequest.getCartridgeType();
            try {
                adapterBean = CartridgeManagementAdapterFactoryRegistry.getInstance().getAdapterBean(cartridge_type);
            } catch (Exception e) {
                adapterBean = null;
            }

            if (adapterBean == null) {
                try {
                    adapters = AdapterFactoryRegistry.getInstance().getAdapterBean(cartridge_type);
                } catch (Exception e) {
                    adapters = null;
                }
            }
            
            if ((adapters == null) && (adapterBean == null)) {
                log.error(
                        adapterNotFoundMsg +
                          cartridge_type);
                throw new Exception(
                            adapterNotFoundMsg +
                            cartridge_type);
            }
                
            
            EnvironmentInfo envInfo = null;

            if (adapterBean != null) {
                envInfo = adapterBean.getEnvironmentVersion(getProperties(getEnvironmentVersionRequest.getOperationProperties()));
            }
            else if (adapters != null) {
                envInfo = adapters.getEnvironmentVersion(getProperties(getEnvironmentVersionRequest.getOperationProperties()));
            }
            // A null EnvironmentInfo from the adapter throws here and becomes a
            // GetEnvironmentVersionFaultType.
            response.setComponentName(envInfo.getApplicationName());
            response.setComponentVersion(envInfo.getApplicationVersion());
        } catch (GetEnvironmentVersionFaultType ex) {
            // Unlike the other handlers this one does not log getMessage separately; description
            // and stack trace go into one entry.
            log.error(ex.getFault().getDescription()==null?"GetEnvironmentVersionFaultType":ex.getFault().getDescription(),ex);
            throw ex;
        } catch (Exception ex) {
            // With no request key available, the fault carries a new key whose only field is the
            // cartridge type, so callers still see which type failed.
            log.error(ex.getMessage(),ex);

            CartridgeKeyType cartridgeKeyType = new CartridgeKeyType();
            cartridgeKeyType.setCartridgeType(getEnvironmentVersionRequest.getCartridgeType());
            throw new GetEnvironmentVersionFaultType(getFault(cartridgeKeyType, ex.getMessage()));
        }
        return response;
     }
    
    /**
     * Helper for patchCartridge: wraps the patch attachment in a one-element array, converts it,
     * gives element 0 a content id of patch name, hyphen and current milliseconds (e.g. patch "P1"
     * at time 1000 gives "P1-1000") and stores it on the PatchDAO; any conversion exception
     * propagates to the caller.
     */
    void setPatchAttachment(PatchDeployType patchDeployType,
                            PatchDAO adapterPatchDAO ) throws Exception {
        AttachmentType[] attachmentType = new AttachmentType[1];
        attachmentType[0] = patchDeployType.getAttachment();

        log.debug("start of block to call adapter deployCartridge");

        AttachmentDAO[] attachmentDAO;

        // Element 0 is read right after, so the converted result must hold at least one entry or
        // an ArrayIndexOutOfBoundsException reaches patchCartridge and becomes its fault.
        attachmentDAO = WSHelper.convertAttachmentTypeToAttachment(attachmentType).
                toArray(new AttachmentDAO[0]);

        log.debug("converted attachment data source" + attachmentDAO[0].getDataSource());
        log.debug("converted attachment file name" + attachmentDAO[0].getFilename());

        String contentId =
            patchDeployType.getPatchName() + "-" + Long.toString(System.currentTimeMillis());
        attachmentDAO[0].setContentId(contentId);

        // Only the first converted attachment is kept on the PatchDAO; any further entries are
        // dropped.
        adapterPatchDAO.setAttachment(attachmentDAO[0]);
        log.debug("about to call adapter deployCartridge");
    }
    

    /**
     * Returns a new mutable list on each call, so callers can add to it and no two requests share
     * a property list.
     */
    private Collection<PropertyType> getProperties() {

        return new ArrayList<PropertyType>();
    }

    /**
     * Converts the request's property array into SDK PropertyType objects, keeping their order; a
     * null array gives an empty list, so adapters always receive a non-null collection.
     */
    private Collection<PropertyType> getProperties(ArrayOfPropertiesType arrayOfPropertiesType) {

        Collection<PropertyType> collection = getProperties();

        if (arrayOfPropertiesType != null) {
            // A non-null wrapper with a null property array throws a NullPointerException here;
            // every caller invokes this inside its try, so it becomes that operation's fault.
            com.oracle.xmlns.communications.sce.cartridgemanagement.ws.PropertyType[] properties = arrayOfPropertiesType.getProperty();
            for (int i = 0; i < properties.length; i++) {
                PropertyType property = new PropertyType();
                property.setName(properties[i].getName());
                property.setValue(properties[i].getValue());
                // Each property needs a name, since equals is called on it; for the property with
                // exactly this name the value is left out of the info log, while every other
                // property is logged with its value.
                if (properties[i].getName().equals("appserver.deploy.password")) {
                    log.info("property name=" + properties[i].getName());
                } else {
                    log.info("property name=" + properties[i].getName() + " property value=" + properties[i].getValue());
                }
                collection.add(property);
            }
        }
        return collection;
    }

    /**
     * Joins the messages of the log items, one per line.
     */
    private String getLogMessages(ArrayOfLogItemType logItems) {
        // Example: messages "a" and "b" give "a\nb"; no items give an empty string, a null message
        // is appended as the text "null", and a null item list throws inside getCartridgeLogs' try
        // and becomes a fault.
        StringBuilder messages = new StringBuilder();
        for (LogItemType item : logItems.getCartridgeLog()) {
            messages.append(messages.length() == 0 ? "" : "\n").append(item.getLogMessage());
        }
        return messages.toString();
    }

    /**
     * Every fault built here has error severity; the key may be null, as when deploy gets no
     * cartridge, and the description is the exception message, which may itself be null.
     */
    private CartridgeFaultType getFault(CartridgeKeyType cartridgeKeyType, String message) {
        CartridgeFaultType fault = new CartridgeFaultType();
        fault.setCartridgeKey(cartridgeKeyType);
        fault.setSeverity(Severity.error);
        fault.setDescription(message);
        return fault;
    }

    /**
     * Copies all four key fields; a null key throws a NullPointerException, which is how a null
     * adapter result becomes a fault in undeploy, patch and export.
     */
    private CartridgeKeyType convertToCartridgeKeyType(CartridgeKey key) {
        CartridgeKeyType cartridgeKeyType = new CartridgeKeyType();
        cartridgeKeyType.setCartridgeName(key.getCartridgeName());
        cartridgeKeyType.setCartridgeType(key.getCartridgeType());
        cartridgeKeyType.setSessionId(key.getSessionId());
        cartridgeKeyType.setVersionId(key.getVersionId());

        return cartridgeKeyType;
    }

    /**
     * Inverse of convertToCartridgeKeyType, used only by export, so the export adapter receives
     * the session id too; a null argument throws a NullPointerException.
     */
    private CartridgeKey convertToCartridgeKey(CartridgeKeyType cartridgeKeyType) {

        CartridgeKey cartridgeKey = new CartridgeKey();
        cartridgeKey.setCartridgeName(cartridgeKeyType.getCartridgeName());
        cartridgeKey.setCartridgeType(cartridgeKeyType.getCartridgeType());
        cartridgeKey.setSessionId(cartridgeKeyType.getSessionId());
        cartridgeKey.setVersionId(cartridgeKeyType.getVersionId());

        return cartridgeKey;
    }
}
