package se.calrelix.venus.core.service;

import java.util.List;

import se.calrelix.venus.core.domain.meta.Organisation;

/**
 * Organisations of one licence. Every method but getSampleBox takes the licence key first.
 */
public interface OrganisationService {

	public void delete(String licenceKey, Long id);

	public Organisation find(String licenceKey, Long id);

	public List<Organisation> findAll(String licenceKey);

	public Organisation findByFingerprintAndUserId(String licenceKey, String fingerprint, Long userId);

	public List<Organisation> findByUserId(String licenceKey, Long userId);

	/**
	 * Saves the organisation. A new organisation gets its database name (fingerprint) and its
	 * database is created.
	 * @return The organisation id.
	 */
	public Long save(String licenceKey, Organisation organisation);

	public Boolean fingerprintExistsForUser(String licenceKey, String fingerprint, Long userId);

	public List<Organisation> findByName(String licenceKey, String name);

	/**
	 * @return The XML of a sample organisation export (box).
	 */
	public String getSampleBox();

}
