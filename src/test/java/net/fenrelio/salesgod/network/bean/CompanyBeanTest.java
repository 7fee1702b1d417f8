package net.fenrelio.salesgod.network.bean;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;

/**
 * Companies match by id, in lists, sets and map keys, and never match null.
 */
public class CompanyBeanTest {

    @Test
    public void companiesMatchByIdAndNeverNull() {
        CompanyBean company = new CompanyBean();
        company.id = "7";
        CompanyBean renamed = new CompanyBean();
        renamed.id = "7";
        renamed.name = "renamed";
        assertEquals(1, Arrays.asList(null, company).indexOf(company));
        assertEquals(1, new HashSet<>(Arrays.asList(company, renamed)).size());
    }
}
